package com.belnotix.myviapresse;

import com.belnotix.myviapresse.utils.prefs.Session;
import com.google.gson.Gson;

import app.api.UserAccount;

/** Shared set-up of the main app's tests: a stored user as the sign-in leaves it. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Glide refuses MVApp's setTagId once a request was made; the test JVM keeps Glide's static
     * state from one test's app to the next, which a process never does.
     */
    public static void forgetGlideRequests() {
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

    /** Behind the licence check as AppSession exposes it, then signed in to the stub server's seed account. */
    static app.api.UserAccount signInBehindCheck() {
        stubs.StubServer.start();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        app.api.AppSession.setActivated(true);
        app.api.AppSession.setContext(context);
        app.api.Repository.instance.initialize("RDH", "YOUR_APP_ID", context);
        app.api.Repository.instance.setStore("readerhub");
        final app.api.UserAccount[] user = new app.api.UserAccount[1];
        java.util.Map<String, String> login = new java.util.HashMap<>();
        login.put("email", "demo@example.com");
        login.put("password", "demo1234");
        app.api.AppSession.companion.login(login, new app.api.ResultCallback<app.api.UserAccount, app.api.DownloadError>() {
            public void succeed(app.api.UserAccount u) { user[0] = u; }
            public void failed(app.api.DownloadError e) { throw new AssertionError(e.getDescription()); }
        });
        until(() -> user[0] != null);
        Session.Companion.setUser(user[0]);
        return user[0];
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer in time");
            try {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            } catch (IllegalStateException robolectric) {
                // Robolectric gives one receiver a single pending result, so ordered broadcasts sent
                // faster than the main looper runs them end in "Broadcast already finished" after
                // the receiver has run; the device queues them instead.
                if (!"Broadcast already finished".equals(robolectric.getMessage())) throw robolectric;
            }
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static UserAccount user(String json) {
        return new Gson().fromJson(json, UserAccount.class);
    }

    /** The user identifier the app last gave the crash reporter. */
    static String crashReportUser() {
        try {
            java.lang.reflect.Field id = com.crashlytics.android.Crashlytics.class.getDeclaredField("userIdentifier");
            id.setAccessible(true);
            return (String) id.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
