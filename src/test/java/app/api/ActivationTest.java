/*
 * Checks that activate with the splash screen's arguments leaves AppSession unactivated. It also
 * checks that later gated calls answer through their callbacks with notActivated. Three different
 * calls share one callback, which records failures and throws on any success.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: the key the splash screen passes matches no listed digest, so the gated calls refuse. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivationTest {

    @Test
    public void splashKeyLeavesSdkOffAndGatedCallsAnswerNotActivated() {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.companion.activate("RDH", "YOUR_APP_ID", "readerhub", context);
        // Activation is decided inside activate, so the flag is already false when it returns.
        assertFalse(AppSession.isActivated());

        final ArrayList<DownloadError> errors = new ArrayList<>();
        // A success throws from inside the callback, so any call let through fails the test at the
        // moment it answers.
        ResultCallback<Object, DownloadError> callback = new ResultCallback<Object, DownloadError>() {
            public void failed(DownloadError error) { errors.add(error); }
            public void succeed(Object result) { throw new AssertionError("gated call went through"); }
        };
        AppSession.companion.fetchIssues(Scope.catalog, 0, Collections.<String, String>emptyMap(), true, null, callback);
        AppSession.companion.logout(callback);
        AppSession.companion.login(Collections.singletonMap("email", "a@b.c"), callback);

        // Exactly three errors shows that each gated call answered once, before this line, with no
        // waiting.
        assertEquals(3, errors.size());
        for (DownloadError error : errors) {
            assertEquals(ErrorCode.notActivated, error.getCode());
        }
    }
}
