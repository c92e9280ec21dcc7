/*
 * Starts activities through a shared singleton and drops any launch made within one second of the
 * previous one, so a burst of calls opens one screen.
 */
package com.belnotix.myviapresse.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public final void launch(Context context, Intent intent) {
        // Ignores launches for one second after the last one
        if (!isRunning) {
            isRunning = true;
            context.startActivity(intent);
            // The no-argument Handler binds to the calling thread's Looper, so launch must be
            // called on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isRunning = false;
                }
            }, 1000);
        }
    }

    static boolean isRunning = false;
    public static final ActivityUtils INSTANCE = new ActivityUtils();
}
