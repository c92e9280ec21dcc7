/*
 * Helpers that let tests call the asynchronous SDK as if it blocked. begin starts the stub server
 * and sets AppSession and Repository up as a successful activation would, and tests call it before
 * the others. call, ok and error hand a recording callback to an SDK call, then pump the main
 * looper through until the callback has answered. download does the same with a download listener.
 */
package app.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Test helper: starts behind the licence check against the stub server and waits for SDK answers. */
final class Sdk {

    /** AppSession's own switches, then the Repository setup that activate does after a match. */
    static Context begin() {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Sets the activation flag directly, so the licence check is never run against the keys
        // passed below.
        AppSession.setActivated(true);
        AppSession.setContext(context);
        Repository.instance.initialize("RDH", "YOUR_APP_ID", context);
        Repository.instance.setStore("readerhub");
        return context;
    }

    static final class Answer<T> implements ResultCallback<T, DownloadError> {
        T value;
        DownloadError error;
        /**
         * Either callback sets done, so waiting on it ends on success and on failure alike; value
         * and error tell the two apart.
         */
        boolean done;

        public void failed(DownloadError error) { this.error = error; done = true; }
        public void succeed(T result) { value = result; done = true; }
    }

    /** Records what a download reports. */
    static final class Recorder implements DownloadListener {
        /**
         * Every progress value reported, in order; waits rely only on done, never on this list.
         */
        final java.util.List<Float> progress = new java.util.ArrayList<>();
        DownloadFormat mode;
        boolean archive;
        DownloadError error;
        boolean done;

        public void downloadCompleted(DownloadFormat mode, boolean archive) { this.mode = mode; this.archive = archive; done = true; }
        public void downloadCompletedWithError(DownloadError error) { this.error = error; done = true; }
        public void downloadProgressUpdated(float progress) { this.progress.add(progress); }
    }

    static Recorder download(Issue issue, DownloadFormat format, DownloadFormat mode, boolean archive) {
        Recorder recorder = new Recorder();
        Repository.instance.downloadIssue(issue, format, mode, archive, recorder);
        until(() -> recorder.done);
        return recorder;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) {
        // The deadline is wall time, not looper time, so a call that never answers fails after ten
        // seconds instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            // Robolectric runs the main looper only when told. idle runs what is queued so far,
            // and the short sleep lets other threads post their answers before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static <T> Answer<T> call(Consumer<ResultCallback<T, DownloadError>> call) {
        Answer<T> answer = new Answer<>();
        // The SDK call returns at once; its answer is only seen once until has idled the looper.
        call.accept(answer);
        until(() -> answer.done);
        return answer;
    }

    static <T> T ok(Consumer<ResultCallback<T, DownloadError>> call) {
        Answer<T> answer = call(call);
        // The message is built before the check runs, so the null guard keeps a successful answer
        // from throwing while the text is made.
        assertTrue("failed: " + (answer.error == null ? "" : answer.error.getCode() + " " + answer.error.getDescription()), answer.error == null);
        // The value may be null on success, as with deleteIssue's Void.
        return answer.value;
    }

    static <T> DownloadError error(Consumer<ResultCallback<T, DownloadError>> call) {
        Answer<T> answer = call(call);
        assertNotNull("no error", answer.error);
        return answer.error;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Pairs each key with the value after it: map("option", "purchases") gives
        // {option=purchases}. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** A new account signed in through AppSession.register. */
    static UserAccount newUser() {
        // nanoTime makes each address distinct, so repeated registrations in one JVM never reuse
        // an account.
        String email = "u" + System.nanoTime() + "@example.com";
        return ok(cb -> AppSession.companion.register(map("email", email, "password", "secret1", "first_name", "Ana", "last_name", "Lopez"), cb));
    }
}
