/*
 * A lifecycle observer that records an app-open event with the signed-in user's name and email on
 * start, and sends the buffered analytics on stop.
 */
package com.belnotix.myviapresse.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belnotix.myviapresse.utils.prefs.Session;

import app.api.UserAccount;

public final class ForegroundBackgroundListener implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForeground() {
        UserAccount user = Session.Companion.getUser();
        // With no user in the session, no event is recorded.
        if (user != null) {
            // The fifth to seventh positions fill the customer name and email fields; all other
            // fields stay null and are left out of the JSON.
            Analytics.INSTANCE.add(Analytics.APP_OPEN, new Analytics.JaltabexParameters(null, null, null, null,
                    user.getFirstName(), user.getLastName(), user.getEmail(), null,
                    null, null, null, null, null, null, null, null));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onAppBackground() {
        Analytics.INSTANCE.send();
    }
}
