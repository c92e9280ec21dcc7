// Stand-in for lib.toast.core.ToastMaker, a styled-toast library (Toasty-like, with an icon flag)
// that no registry serves: makeText gives a plain toast of the message.
package lib.toast.core;

import android.content.Context;
import android.widget.Toast;

public final class ToastMaker {
    private ToastMaker() {
    }

    public static Toast makeText(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
