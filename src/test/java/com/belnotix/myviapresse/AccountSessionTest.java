/*
 * Tests how the app's Retrofit layer handles the session token, against the stub server. After the
 * server marks the signed-in token as expired, a profile request still succeeds and the session
 * holds a new token. With a token the server never issued, profile and archive requests fail. A
 * direct renewal then fails and signs the user out.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belnotix.myviapresse.models.User;
import com.belnotix.myviapresse.network.ServiceGenerator;
import com.belnotix.myviapresse.utils.prefs.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.StubServer;

/** Job 7: a 440 answer renews the token and the request goes through; an unknown token fails; a failed renewal signs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountSessionTest {

    /**
     * Either callback sets done; failed carries no error, so only the flags tell the two outcomes
     * apart.
     */
    static final class Answer implements ServiceGenerator.Companion.RetrofitCallBack<Object> {
        Object value;
        boolean done, failed;
        public void succeed(Object v) { value = v; done = true; }
        public void failed() { failed = true; done = true; }
    }

    private static Answer profile() {
        Answer answer = new Answer();
        ServiceGenerator.Companion.getUserProfile(answer);
        // Waits through the looper, since the answer, and any renewal before it, arrive
        // asynchronously.
        AppTestSupport.until(() -> answer.done);
        return answer;
    }

    @Test
    public void expiredTokenIsRenewedAndFailedRenewalSignsOut() {
        AppTestSupport.forgetGlideRequests();
        String token = AppTestSupport.signInBehindCheck().getToken();
        assertTrue(StubServer.expire(token));

        assertEquals("demo@example.com", ((User) profile().value).getEmail());
        // The renewed token replaced the one in the stored session user, not just the token on the
        // one request.
        assertNotEquals(token, Session.Companion.getUser().getToken());

        // A token the server never issued: requests with it fail, and renewing it fails too, as
        // checked below.
        Session.Companion.getUser().setToken("unknown");
        assertTrue(profile().failed);
        Answer archives = new Answer();
        ServiceGenerator.Companion.getArchive("JM41", 0, archives);
        AppTestSupport.until(() -> archives.done);
        assertTrue(archives.failed);
        Answer renewal = new Answer();
        // Renewal is keyed by the user key, not the token; its failure is what leaves isLoggedIn
        // false.
        ServiceGenerator.Companion.renewToken(Session.Companion.getUser().getUserKey(), renewal);
        AppTestSupport.until(() -> renewal.done);
        assertTrue(renewal.failed);
        assertFalse(Session.Companion.isLoggedIn());
    }
}
