/*
 * Builds a signed-in test reader against the stub server and blocks on the SDK's callback-style
 * calls. The constructor starts the server and configures AppSession and Repository, then logs in
 * and adds one issue; each of these steps must finish before the next starts. await adapts each
 * asynchronous call through Call, and waitFor keeps Robolectric's main looper running until a
 * result or an error arrives.
 */
package com.jaltabex.presskit.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.AppSession;
import app.api.DownloadError;
import app.api.Issue;
import app.api.Repository;
import app.api.ResultCallback;
import app.api.Title;
import stubs.StubServer;

/** A reader of the stub server behind the SDK gate: signed in, with issue JM42 in the library. */
final class Reader {
    static final String KEY = "JM42";
    final Issue issue;
    final Title title;

    Reader(Context context) {
        // Started before any SDK call, because the login and addIssue calls below are answered by
        // it.
        StubServer.start();
        AppSession.setActivated(true);
        AppSession.setContext(context);
        Repository.instance.initialize("RDH", "YOUR_APP_ID", context);
        Repository.instance.setStore("readerhub");
        Map<String, String> credentials = new HashMap<>();
        credentials.put("email", "demo@example.com");
        credentials.put("password", "demo1234");
        // await blocks until the login callback fires, so addIssue below runs with a signed-in
        // session.
        await(cb -> AppSession.companion.login(credentials, cb));
        Gson gson = new Gson();
        // The title is parsed locally, not fetched; its ref "jdm" is the value the issue JSON
        // below names as its title.
        title = gson.fromJson("{\"ref\":\"jdm\",\"name\":\"Le Journal du Matin\",\"color\":\"#1E5AA8\"}", Title.class);
        issue = await(cb -> AppSession.companion.addIssue(gson.fromJson("{\"key\":\"" + KEY + "\",\"title\":\"jdm\"}", Issue.class), title, cb));
    }

    interface Call<T> {
        void start(ResultCallback<T, DownloadError> callback);
    }

    /**
     * Results land in AtomicReferences because the callback may run on another thread. The wait
     * ends only on a non-null result or an error, so a succeed(null) keeps waiting until the 20 s
     * timeout.
     */
    static <T> T await(Call<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<DownloadError> error = new AtomicReference<>();
        call.start(new ResultCallback<T, DownloadError>() {
            public void failed(DownloadError e) { error.set(e); }
            public void succeed(T r) { result.set(r); }
        });
        waitFor(() -> result.get() != null || error.get() != null);
        if (error.get() != null) fail("SDK call failed: " + error.get().getCode());
        assertNotNull(result.get());
        return result.get();
    }

    /** Runs the main looper (and the clock the player's threads schedule by) until done, 20 s at most. */
    static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time: 20 000 ms after the first check.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each pass advances the main looper's clock by 10 ms and runs the work due by then.
            // The 5 ms sleep gives other threads real time, and an interrupt becomes an
            // AssertionError that fails the test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
