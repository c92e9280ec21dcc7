package app.api;

import static app.api.Sdk.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2: register, login, fetchUser, getUser, updateProfile, logout against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTest {

    @Test
    public void accountLifecycle() {
        Sdk.begin();
        UserAccount registered = Sdk.newUser();
        String email = registered.getEmail();
        assertEquals(email, AppSession.companion.getUser().getEmail());

        DownloadError wrong = Sdk.error(cb -> AppSession.companion.login(map("email", email, "password", "nope"), cb));
        assertEquals(ErrorCode.invalidCredentials, wrong.getCode());

        UserAccount user = Sdk.ok(cb -> AppSession.companion.login(map("email", email, "password", "secret1"), cb));
        assertFalse(user.getAccessToken().isEmpty());
        assertEquals("Ana", AppSession.companion.getUser().getFirstName());

        Sdk.<Void>ok(cb -> AppSession.companion.updateProfile(map("first_name", "Ines"), cb));
        assertEquals("Ines", AppSession.companion.getUser().getFirstName());
        UserAccount fetched = Sdk.ok(cb -> AppSession.companion.fetchUser(cb));
        assertEquals("Ines", fetched.getFirstName());
        assertEquals("Lopez", AppSession.companion.getUser().getLastName());

        Sdk.<Void>ok(cb -> AppSession.companion.logout(cb));
        assertNull(AppSession.companion.getUser());
        assertEquals(ErrorCode.requiredToken, Sdk.<UserAccount>error(cb -> AppSession.companion.fetchUser(cb)).getCode());
    }
}
