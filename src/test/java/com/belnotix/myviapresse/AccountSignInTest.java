/*
 * Robolectric tests of the sign-in and sign-up screens against the stub server. Each form is
 * filled a field at a time and submitted after every step, so each assertion checks the next
 * validation in turn. Sign-in goes empty email, empty password, invalid email, then a failed
 * login. Sign-up goes missing fields, invalid email, mismatched passwords, refused password, then
 * notActivated. Sign-in then checks that a LoginResponse published on RxBus closes the screen.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import android.widget.EditText;

import com.belnotix.myviapresse.activities.LoginActivity;
import com.belnotix.myviapresse.activities.RegisterActivity;
import com.belnotix.myviapresse.models.LoginResponse;
import com.belnotix.wobookreader.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.StubServer;

/**
 * Jobs 1 and 2: the sign-in and sign-up forms' checks in order, then a complete form: the screens
 * activate the SDK with the tree's keys, so the user sees the notActivated failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountSignInTest {

    @Before
    public void server() {
        StubServer.start();
        AppTestSupport.forgetGlideRequests();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String press(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return AppTestSupport.lastToast();
    }

    @Test
    public void signInChecksInOrderThenFailureRestoresTheButton() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-in button is looked up after setup and waited for before any click.
        AppTestSupport.until(() -> a.findViewById(R.id.sign_in_button) != null);
        assertEquals(a.getString(R.string.email_empty), press(a, R.id.sign_in_button));
        type(a, R.id.email_edit_text, "demo");
        assertEquals(a.getString(R.string.password_empty), press(a, R.id.sign_in_button));
        type(a, R.id.password_edit_text, "demo1234");
        // With both fields filled, "demo" fails only the email format check.
        assertEquals(a.getString(R.string.email_not_valid), press(a, R.id.sign_in_button));
        type(a, R.id.email_edit_text, "demo@example.com");
        // A complete form gives the login-failed toast after one looper pass, and the button is
        // back to its sign-in label.
        assertEquals(a.getString(R.string.login_failed_message), press(a, R.id.sign_in_button));
        assertEquals(a.getString(R.string.title_login), ((TextView) a.findViewById(R.id.sign_in_button)).getText().toString());

        // A signed-in user without a last name closes the screen; crash reports get the user's key.
        RxBus.publish(new LoginResponse(AppTestSupport.user("{\"email\":\"d@example.com\",\"last_name\":null,\"token\":\"secret\",\"user_key\":\"u42\"}"), true));
        assertTrue(a.isFinishing());
        assertEquals("u42", AppTestSupport.crashReportUser());
    }

    @Test
    public void signUpChecksInOrderThenFailureIsShown() {
        // AppSession gets the application context before the sign-up screen is built.
        app.api.AppSession.setContext(org.robolectric.RuntimeEnvironment.getApplication());
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(a.getString(R.string.informations_missing), press(a, R.id.sign_up_button));
        type(a, R.id.email_edit_text, "new@example");
        type(a, R.id.user_first_name_edit_text, "Alex");
        type(a, R.id.user_last_name_edit_text, "Durand");
        type(a, R.id.password_edit_text, "abcdefgh");
        type(a, R.id.password_confirm_edit_text, "abcdefgi");
        assertEquals(a.getString(R.string.email_not_valid), press(a, R.id.sign_up_button));
        type(a, R.id.email_edit_text, "new@example.com");
        // Passwords that differ only in the last letter give the mismatch toast.
        assertEquals(a.getString(R.string.pass_not_matching), press(a, R.id.sign_up_button));
        type(a, R.id.password_confirm_edit_text, "abcdefgh");
        // "abcdefgh" matches its confirmation but is refused; "Abcdefgh" differs only by the
        // capital A and is accepted.
        assertEquals(a.getString(R.string.pass_not_good), press(a, R.id.sign_up_button));
        type(a, R.id.password_edit_text, "Abcdefgh");
        type(a, R.id.password_confirm_edit_text, "Abcdefgh");
        // The complete form reaches the SDK, and its notActivated failure shows as the
        // NotActivated toast.
        assertEquals(a.getString(R.string.NotActivated), press(a, R.id.sign_up_button));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the button's animation
        // Once the animation has run, the button shows its sign-up label again and the progress
        // view is gone.
        assertEquals(a.getString(R.string.sign_up), ((TextView) a.findViewById(R.id.sign_up_button)).getText().toString());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.progress).getVisibility());
    }
}
