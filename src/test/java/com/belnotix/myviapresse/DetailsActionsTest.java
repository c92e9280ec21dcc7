/*
 * Robolectric tests of DetailsActivity's primary button. They cover using the weekly token on a
 * discover issue, the refusal when the user already holds a free issue, buying while signed in and
 * while logged out, and a paid purchase under the PaidBilling shadow that must reach the purchased
 * list. confirm taps the primary button and then the positive button of the latest AlertDialog,
 * running animations after each click. buy opens a details screen of TYPE "buy" from issue JSON.
 * Users, issues and waits come from DetailsDownloadTest and AppTestSupport helpers, and every test
 * starts StubServer first.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belnotix.myviapresse.activities.DetailsActivity;
import com.belnotix.myviapresse.utils.prefs.Session;
import com.google.gson.Gson;

import app.api.Issue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/** Jobs 3 and 8: discover with the weekly token; buy, which the billing stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailsActionsTest {

    @Before
    public void setUp() {
        StubServer.start();
        AppTestSupport.forgetGlideRequests();
    }

    /** Taps the primary button and confirms the dialog it opens (order or weekly token). */
    static void confirm(DetailsActivity a) {
        // The button opens a dialog; running the animations first lets it show, so
        // getLatestAlertDialog returns that dialog and not an older one.
        a.findViewById(R.id.primary_btn).performClick();
        DetailsOpenTest.animate();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second run of animations lets the confirmed action's first UI changes happen before
        // the caller checks them.
        DetailsOpenTest.animate();
    }

    static DetailsActivity buy(String mag) {
        // MAG carries the issue as JSON; the "buy" tests pass an issue with an offer id and a unit
        // price.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("TYPE", "buy").putExtra("MAG", mag);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void weeklyTokenDiscoversTheIssueAndStartsTheCountdown() {
        Context context = RuntimeEnvironment.getApplication();
        Issue issue = DetailsDownloadTest.discoverIssue(context);
        // discoverIssue leaves a new signed-in user and a category 1 issue of type discover,
        // serialised here with Gson as the screen expects.
        Intent intent = new Intent(context, DetailsActivity.class).putExtra("TYPE", "discover").putExtra("MAG", new Gson().toJson(issue));
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        DetailsOpenTest.animate();
        // For a signed-in user on a discover issue, the screen must check the weekly token, and
        // its button reads "discover".
        assertTrue(a.getCheckUserToken());
        assertEquals(a.getString(R.string.discover), DetailsOpenTest.text(a, R.id.primary_btn_label));

        confirm(a);
        // Using the token adds the issue to the library, so the screen's type turns to "lib", the
        // button reads "read", the next token check is set in the future and a toast names the
        // issue.
        DetailsDownloadTest.until(() -> "lib".equals(a.getType()));
        assertEquals(a.getString(R.string.read), DetailsOpenTest.text(a, R.id.primary_btn_label));
        assertTrue(Session.Companion.getNextUserTokenCheck() > System.currentTimeMillis());
        assertEquals(String.format(a.getString(R.string.WeeklyTokenUsed), issue.getName()), AppTestSupport.lastToast());

        // The token is used: another discover screen only says so.
        DetailsActivity next = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        android.widget.FrameLayout frame = next.findViewById(R.id.primary_button_frame);
        // The countdown is the last child of the primary button frame.
        android.widget.TextView countdown = (android.widget.TextView) frame.getChildAt(frame.getChildCount() - 1);
        // Under the xhdpi qualifier resource dimensions scale by a density of 2, so a size scaled
        // a second time would no longer match getDimension.
        assertEquals(next.getResources().getDimension(R.dimen.countdown_text_size), countdown.getTextSize(), 0.5f); // in pixels, once
        next.findViewById(R.id.primary_btn).performClick();
        DetailsOpenTest.animate();
        assertEquals(next.getString(R.string.already_use_token), AppTestSupport.lastToast());
        // The first screen still shows its secondary frame after turning into a library issue.
        assertEquals(View.VISIBLE, a.findViewById(R.id.secondary_frame).getVisibility());
    }

    @Test
    public void aTakenWeeklyTokenShowsWhyAndKeepsTheAddButton() {
        Context context = RuntimeEnvironment.getApplication();
        Issue issue = DetailsDownloadTest.discoverIssue(context);
        java.util.Map<String, String> sport = new java.util.HashMap<>();
        sport.put("category", "2");
        DetailsDownloadTest.Answer<java.util.ArrayList<Issue>> catalog = new DetailsDownloadTest.Answer<>();
        // Every discover issue of category 2 is added to the library with an empty Title, so the
        // user already holds a free issue before the category 1 one is confirmed.
        app.api.AppSession.companion.fetchIssues(app.api.Scope.catalog, -1, sport, true, null, catalog);
        for (Issue other : DetailsDownloadTest.ok(catalog)) {
            if (other.getType() != app.api.IssueCategory.discover) continue;
            DetailsDownloadTest.Answer<Issue> added = new DetailsDownloadTest.Answer<>();
            app.api.AppSession.companion.addIssue(other, new app.api.Title(), added);
            DetailsDownloadTest.ok(added);
        }
        Intent intent = new Intent(context, DetailsActivity.class).putExtra("TYPE", "discover").putExtra("MAG", new Gson().toJson(issue));
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        confirm(a);
        DetailsDownloadTest.until(() -> AppTestSupport.lastToast() != null);
        assertEquals("The free issue of this week is already taken", AppTestSupport.lastToast());
        // The refusal leaves the screen a discover screen, and a next token check in the future is
        // still stored.
        assertEquals("discover", a.getType());
        DetailsDownloadTest.until(() -> Session.Companion.getNextUserTokenCheck() != null);
        assertTrue(Session.Companion.getNextUserTokenCheck() > System.currentTimeMillis());
    }

    @Test
    public void buyEndsUnpaidAndSaysSo() {
        AppTestSupport.signIn();
        // A signed-in user without the PaidBilling shadow gets the purchase_not_completed dialog,
        // and the primary progress spinner must be hidden again.
        DetailsActivity a = buy("{\"id\":\"101\",\"key\":\"JM41\",\"name\":\"Le Journal du Matin\",\"number\":\"4101\",\"date\":\"2024-03-11\",\"unit_offer_id\":\"5101\",\"unit_price\":\"2.50\"}");
        confirm(a);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.purchase_not_completed), shadowOf(error).getMessage().toString());
        assertEquals(View.GONE, a.findViewById(R.id.primary_progress).getVisibility());
    }

    @Test
    public void buyWhenLoggedOutAsksForTheLoginFirst() {
        DetailsActivity a = buy("{\"id\":\"101\",\"key\":\"JM41\",\"name\":\"Le Journal du Matin\",\"number\":\"4101\",\"date\":\"2024-03-11\",\"unit_offer_id\":\"5101\",\"unit_price\":\"2.50\"}");
        // Without a user, confirming opens a login prompt, and its negative button starts
        // LoginActivity.
        confirm(a);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.popin_sub_not_logged_desc), shadowOf(login).getMessage().toString());
        login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DetailsOpenTest.animate();
        assertEquals(com.belnotix.myviapresse.activities.LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** With billing set to paid (test shadow), the receipt goes to the purchase route and the issue to the library. */
    @Test
    @Config(shadows = PaidBilling.class)
    public void paidBuySendsTheReceiptAndAddsTheIssueToTheLibrary() throws Exception {
        AppTestSupport.signInBehindCheck();
        DetailsActivity a = buy("{\"id\":\"105\",\"key\":\"SX18\",\"name\":\"Sport Express\",\"number\":\"18\",\"date\":\"2024-03-15\",\"unit_offer_id\":\"5105\",\"unit_price\":\"1.99\"}");
        confirm(a);
        AppTestSupport.until(() -> "lib".equals(a.getType()));
        // The purchased list is read synchronously with execute through the app's own Retrofit
        // service, first page, and must contain the bought key.
        java.util.List<com.belnotix.myviapresse.models.Mag> owned = com.belnotix.myviapresse.network.RetrofitHelper.getRetrofit()
                .create(com.belnotix.myviapresse.network.ILibraryRemoteService.class).getPurchased(0).execute().body();
        assertTrue(owned.stream().anyMatch(m -> "SX18".equals(m.getKey())));
    }
}
