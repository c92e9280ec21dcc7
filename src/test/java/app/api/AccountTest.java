/*
 * Tests the account flow through AppSession's callback API. Sdk.ok returns a call's success value
 * and Sdk.error its DownloadError. One test follows a new user through a wrong and a right login,
 * a profile edit, a refetch and logout. The other clears Repository's static user and token by
 * reflection to act like a fresh process. It then checks which user the set-up brings back before
 * and after logout.
 */
package app.api;

import static app.api.Sdk.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2: register, login, fetchUser, getUser, updateProfile, logout against the stub server; the user kept for a new start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTest {

    @Test
    public void accountLifecycle() {
        Sdk.begin();
        UserAccount registered = Sdk.newUser();
        String email = registered.getEmail();
        // Registration alone leaves the new user as the session user, before any login.
        assertEquals(email, AppSession.companion.getUser().getEmail());

        // A wrong password must fail with invalidCredentials. The correct login that follows shows
        // the account still works.
        DownloadError wrong = Sdk.error(cb -> AppSession.companion.login(map("email", email, "password", "nope"), cb));
        assertEquals(ErrorCode.invalidCredentials, wrong.getCode());

        // The password must be the one Sdk.newUser registered. A fresh access token proves the
        // login reached the account.
        UserAccount user = Sdk.ok(cb -> AppSession.companion.login(map("email", email, "password", "secret1"), cb));
        assertFalse(user.getAccessToken().isEmpty());
        assertEquals("Ana", AppSession.companion.getUser().getFirstName());

        Sdk.<Void>ok(cb -> AppSession.companion.updateProfile(map("first_name", "Ines"), cb));
        // The cached session user must change at once. The fetchUser that follows checks that the
        // stored profile changed too.
        assertEquals("Ines", AppSession.companion.getUser().getFirstName());
        UserAccount fetched = Sdk.ok(cb -> AppSession.companion.fetchUser(cb));
        assertEquals("Ines", fetched.getFirstName());
        // Fields absent from the update keep their registered values.
        assertEquals("Lopez", AppSession.companion.getUser().getLastName());

        Sdk.<Void>ok(cb -> AppSession.companion.logout(cb));
        // After logout there is no session user, and fetchUser fails with requiredToken.
        assertNull(AppSession.companion.getUser());
        assertEquals(ErrorCode.requiredToken, Sdk.<UserAccount>error(cb -> AppSession.companion.fetchUser(cb)).getCode());
    }

    /** A new start of the app: Repository's memory as a new process has it, then the set-up behind the check. */
    private static void newStart() throws ReflectiveOperationException {
        // Repository holds the signed-in user and token in static fields. Clearing them by
        // reflection imitates a fresh process, so any user seen afterwards was restored from
        // outside these fields.
        Field user = Repository.class.getDeclaredField("user");
        Field token = Repository.class.getDeclaredField("token");
        user.setAccessible(true);
        token.setAccessible(true);
        user.set(null, null);
        token.set(null, "");
        Sdk.begin();
    }

    @Test
    public void aNewStartKeepsTheSignedInUserUntilLogout() throws ReflectiveOperationException {
        Sdk.begin();
        String email = Sdk.newUser().getEmail();
        Sdk.ok(cb -> AppSession.companion.login(map("email", email, "password", "secret1"), cb));

        // After the simulated restart, the same user is back and a library fetch succeeds with an
        // empty list.
        newStart();
        assertEquals("Ana", AppSession.companion.getUser().getFirstName());
        assertEquals(email, AppSession.companion.getUser().getEmail());
        assertTrue(Sdk.<ArrayList<Issue>>ok(cb -> AppSession.companion.fetchIssues(Scope.library, 0, Collections.emptyMap(), true, null, cb)).isEmpty());

        Sdk.<Void>ok(cb -> AppSession.companion.logout(cb));
        // A restart after logout restores no user, so logout also cleared whatever the restart
        // reads.
        newStart();
        assertNull(AppSession.companion.getUser());
    }
}
