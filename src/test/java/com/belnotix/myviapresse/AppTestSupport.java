package com.belnotix.myviapresse;

import com.belnotix.myviapresse.utils.prefs.Session;
import com.google.gson.Gson;

import app.api.UserAccount;

/** Shared set-up of the main app's tests: a stored user as the sign-in leaves it. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Glide refuses MVApp's setTagId once a request was made; the test JVM keeps Glide's static
     * state from one test's app to the next, which a process never does.
     */
    static void forgetGlideRequests() {
        try {
            java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void signIn() {
        org.robolectric.RuntimeEnvironment.getApplication(); // MVApp.onCreate sets the session up
        Session.Companion.setUser(new Gson().fromJson(
                "{\"email\":\"demo@example.com\",\"first_name\":\"Camille\",\"last_name\":\"Martin\",\"token\":\"t\"}",
                UserAccount.class));
    }
}
