/*
 * Robolectric tests of the app's account screens with the stub server behind them. They cover the
 * forgotten-password form and the profile screen reached from the library tab: its download size,
 * login events on the bus, clearing downloads and logging out. They also cover the edit-profile
 * form's checks and its failure and success paths, and the terms page. press and confirm click a
 * view or a dialog's positive button and then run the main looper, so toasts and views are read
 * after the app has handled the click.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belnotix.myviapresse.activities.EditUserProfileActivity;
import com.belnotix.myviapresse.activities.ForgottenPasswordActivity;
import com.belnotix.myviapresse.activities.MainActivity;
import com.belnotix.myviapresse.activities.ProfileActivity;
import com.belnotix.myviapresse.activities.TermsAndConditionsActivity;
import com.belnotix.myviapresse.models.LoginResponse;
import com.belnotix.myviapresse.utils.prefs.Session;
import com.belnotix.wobookreader.utils.RxBus;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.StubServer;

/** Jobs 3 to 6: forgotten password, profile (from the library tab's account button), edit profile, terms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountProfileTest {

    @Before
    public void server() {
        // Every test restarts from a running stub server and a reset Glide flag, since the test
        // JVM keeps Glide's static state from a previous test's app.
        StubServer.start();
        AppTestSupport.forgetGlideRequests();
    }

    private static String press(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns the latest toast, which may come from an earlier click if this one showed none.
        return AppTestSupport.lastToast();
    }

    private static void confirm() {
        // Takes the most recent dialog as an AlertDialog, so the click before must have opened
        // one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void forgottenPasswordChecksTheEmailThenSendsTheReset() {
        Activity a = Robolectric.buildActivity(ForgottenPasswordActivity.class).setup().get();
        EditText email = a.findViewById(R.id.user_mail_edit_text);
        email.setText("demo");
        // A malformed address is refused as soon as the looper has run, with no wait.
        assertEquals(a.getString(R.string.email_not_valid), press(a, R.id.forgotten_password_validate_button));
        email.setText("nobody@example.com");
        press(a, R.id.forgotten_password_validate_button);
        // An address other than the seed account ends in the error toast only after the server
        // answers, hence the wait. The button label then shows the form was reset.
        AppTestSupport.until(() -> a.getString(R.string.error_occured).equals(AppTestSupport.lastToast()));
        assertEquals(a.getString(R.string.validate_button_label), ((TextView) a.findViewById(R.id.forgotten_password_validate_button)).getText().toString());
        email.setText("demo@example.com");
        press(a, R.id.forgotten_password_validate_button);
        // The seed account's address succeeds: the screen finishes and the mail-sent toast is the
        // last one shown.
        AppTestSupport.until(a::isFinishing);
        assertEquals(a.getString(R.string.forgotten_password_mail_sent_message), AppTestSupport.lastToast());
    }

    @Test
    public void profileFromTheAccountButtonShowsClearsAndLogsOut() throws IOException {
        // Writes 1536 bytes under downloads/k1; 1536 / 1024 = 1.5, which the profile shows as "1.5
        // KB".
        AppTestSupport.signInBehindCheck();
        File downloads = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "downloads/k1");
        downloads.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(downloads, "issue.pdf"))) {
            out.write(new byte[1536]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_library);
        // The library tab's account button exists only after the selection is handled, so the test
        // waits for it.
        AppTestSupport.until(() -> main.findViewById(R.id.account_button) != null);
        main.findViewById(R.id.account_button).performClick();
        // The click only starts an Intent. Robolectric records it, and the profile screen is built
        // from that same Intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());

        Activity p = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        assertEquals("demo@example.com", ((TextView) p.findViewById(R.id.user_mail)).getText().toString());
        assertEquals("1.0", ((TextView) p.findViewById(R.id.app_version)).getText().toString());
        TextView size = p.findViewById(R.id.download_total_size);
        assertEquals("1.5 KB", size.getText().toString());

        // Login answers on the bus: a failed one (no user) leaves the screen; a user without a last
        // name shows, and crash reports know it by its key, never its token.
        RxBus.publish(new LoginResponse(null, false));
        RxBus.publish(new LoginResponse(AppTestSupport.user("{\"email\":\"d@example.com\",\"last_name\":null,\"token\":\"secret\",\"user_key\":\"u42\"}"), true));
        assertEquals("d@example.com", ((TextView) p.findViewById(R.id.user_mail)).getText().toString());
        assertEquals("u42", AppTestSupport.crashReportUser());
        // Confirming the clear empties the downloads, and the size then reads "0MB", with no
        // space, unlike "1.5 KB".
        p.findViewById(R.id.clear_downloads).performClick();
        confirm();
        assertEquals("0MB", size.getText().toString());

        // Recreates the directory, so the check below proves that logout itself deletes downloads,
        // not the earlier clear.
        downloads.mkdirs();
        p.findViewById(R.id.logout_button).performClick();
        confirm();
        assertTrue(p.isFinishing());
        // The screen finishes at once, but the session is cleared later, hence the wait.
        AppTestSupport.until(() -> !Session.Companion.isLoggedIn());
        // The whole downloads directory is gone, not only k1.
        assertFalse(downloads.getParentFile().exists());
    }

    @Test
    public void editProfileChecksNamesThenUpdatesTheSessionUser() {
        AppTestSupport.signInBehindCheck();
        Activity a = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        // Names are checked first name then last name, each with its own toast.
        assertEquals(a.getString(R.string.first_name_empty), press(a, R.id.validate));
        ((EditText) a.findViewById(R.id.user_first_name_edit_text)).setText("Alex");
        assertEquals(a.getString(R.string.last_name_empty), press(a, R.id.validate));
        ((EditText) a.findViewById(R.id.user_last_name_edit_text)).setText("Durand");
        ((EditText) a.findViewById(R.id.email_edit_text)).setText("demo@example.com");

        // With AppSession deactivated the update fails: the form becomes visible again and the
        // failure toast is shown.
        app.api.AppSession.setActivated(false);
        press(a, R.id.validate);
        AppTestSupport.until(() -> a.findViewById(R.id.profile_form).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.profile_update_failed_message), AppTestSupport.lastToast());

        // The same filled form with AppSession activated succeeds: the screen finishes, and the
        // session user carries the new first name.
        app.api.AppSession.setActivated(true);
        press(a, R.id.validate);
        AppTestSupport.until(a::isFinishing);
        assertEquals("Alex", Session.Companion.getUser().getFirstName());
        assertEquals(a.getString(R.string.user_profile_updated_message), AppTestSupport.lastToast());
    }

    @Test
    public void termsPageLoadsHidesItsProgressAndBackCloses() {
        Activity a = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the URL asked for without fetching any page.
        assertEquals("https://www.readerhub.example/cgv-readerhub", shadowOf(web).getLastLoadedUrl());
        // The progress view stays visible until the client's onPageFinished runs, which the next
        // line calls by hand.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // as the page ends loading
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        a.findViewById(R.id.back_arrow).performClick();
        assertTrue(a.isFinishing());
    }
}
