/*
 * Robolectric tests of DetailsActivity's secondary button: downloading a library issue and
 * deleting it, the no-network message, progress broadcasts on the circular bar, and deleting from
 * the downloaded list. Answer collects one SDK callback, and ok waits for it and fails with the
 * error's description. discoverIssue and ownedIssue set up a signed-in user and a free issue;
 * DetailsActionsTest uses them too. until works like the one in BrowseTest but waits up to fifteen
 * seconds and idles 100 ms per round.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belnotix.myviapresse.activities.DetailsActivity;
import com.belnotix.myviapresse.utils.prefs.Session;
import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.AppSession;
import app.api.DownloadError;
import app.api.Issue;
import app.api.IssueCategory;
import app.api.Repository;
import app.api.ResultCallback;
import app.api.Scope;
import app.api.Title;
import app.api.UserAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.StubServer;

/** Jobs 4 and 5: download a library issue from its details, then delete the local copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailsDownloadTest {

    /**
     * done is volatile and is written after value or error in each callback, so once until sees it
     * true the test thread also sees what the callback stored.
     */
    static final class Answer<T> implements ResultCallback<T, DownloadError> {
        T value;
        DownloadError error;
        volatile boolean done;
        public void failed(DownloadError e) { error = e; done = true; }
        public void succeed(T v) { value = v; done = true; }
    }

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static <T> T ok(Answer<T> answer) {
        until(() -> answer.done);
        // The assert message is the SDK error's description, or empty when there is no error.
        assertTrue(answer.error == null ? "" : answer.error.getDescription(), answer.error == null);
        return answer.value;
    }

    /** Behind the licence check, a new signed-in user and a discover issue of the catalog. */
    static Issue discoverIssue(Context context) {
        // The session is activated and given its context before Repository is initialised, and the
        // store is set after it, as in BrowseTest.activate.
        AppSession.setActivated(true);
        AppSession.setContext(context);
        Repository.instance.initialize("RDH", "YOUR_APP_ID", context);
        Repository.instance.setStore("readerhub");
        Map<String, String> account = new HashMap<>();
        // System.nanoTime gives every call a new address, so each caller gets a fresh account.
        account.put("email", "u" + System.nanoTime() + "@example.com");
        account.put("password", "secret1");
        account.put("first_name", "Ana");
        account.put("last_name", "Lopez");
        Answer<UserAccount> user = new Answer<>();
        AppSession.companion.register(account, user);
        Session.Companion.setUser(ok(user));
        Map<String, String> filter = new HashMap<>();
        filter.put("category", "1");
        Answer<ArrayList<Issue>> catalog = new Answer<>();
        AppSession.companion.fetchIssues(Scope.catalog, -1, filter, true, null, catalog);
        Issue free = null;
        // free keeps the last discover issue in the list and stays null when there is none.
        for (Issue issue : ok(catalog)) if (issue.getType() == IssueCategory.discover) free = issue;
        return free;
    }

    /** The same, with the issue in the user's library. */
    static Issue ownedIssue(Context context) {
        Issue free = discoverIssue(context);
        Answer<Issue> added = new Answer<>();
        // The issue is added with an empty Title; ok fails the test if the SDK refuses.
        AppSession.companion.addIssue(free, new Title(), added);
        ok(added);
        return free;
    }

    @Before
    public void setUp() {
        StubServer.start();
        AppTestSupport.forgetGlideRequests();
    }

    @Test
    public void downloadTurnsIntoDeleteAndDeleteTellsTheList() {
        Context context = RuntimeEnvironment.getApplication();
        Issue issue = ownedIssue(context);
        Intent intent = new Intent(context, DetailsActivity.class)
                .putExtra("TYPE", "lib").putExtra("MAG", new Gson().toJson(issue)).putExtra("position", 3);
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TextView label = a.findViewById(R.id.secondary_btn_label);
        until(() -> a.getString(R.string.download).contentEquals(label.getText()));
        // The details and archives bind last; a bind after the download gives the other delete button.
        until(() -> ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.suggestions)).getAdapter().getItemCount() > 0);

        // The first click downloads; the label turns to "remove" only after issue.pdf is written
        // under downloads/<key>.
        a.findViewById(R.id.secondary_btn).performClick();
        until(() -> a.getString(R.string.remove).contentEquals(label.getText()));
        File folder = new File(context.getFilesDir(), "downloads/" + issue.getKey());
        assertTrue(new File(folder, "issue.pdf").length() > 0);

        // The second click deletes at once: the folder is gone, the label is back to "download"
        // and the result carries RESULT_OK with position 3.
        a.findViewById(R.id.secondary_btn).performClick();
        assertFalse(folder.exists());
        assertEquals(a.getString(R.string.download), label.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void downloadWithoutNetworkSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click must only show the no_network toast and leave the label
        // at "download".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(context, DetailsActivity.class).putExtra("TYPE", "lib").putExtra("MAG", DetailsOpenTest.LIB);
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        a.findViewById(R.id.secondary_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(a.getString(R.string.no_network), AppTestSupport.lastToast());
        assertEquals(a.getString(R.string.download), ((TextView) a.findViewById(R.id.secondary_btn_label)).getText().toString());
    }

    /** The service's "update_progress" broadcasts reach the screen above the service's own receiver. */
    @Test
    public void serviceBroadcastsShowOnTheCircularBar() {
        AppTestSupport.signIn();
        DetailsActivity a = DetailsOpenTest.open("lib", DetailsOpenTest.LIB);
        // Two steps are sent: action 0 with progress 0, then action 1 with progress 42. Each is an
        // ordered broadcast followed by an idle, so the screen's receiver handles it before the
        // next one.
        for (int[] step : new int[][] {{0, 0}, {1, 42}}) {
            android.os.Bundle data = new android.os.Bundle();
            data.putString("key", "JM41");
            data.putInt("action_id", step[0]);
            data.putInt("progress", step[1]);
            a.sendOrderedBroadcast(new Intent("update_progress").putExtra("data", data), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        com.mikhaellopez.circularprogressbar.CircularProgressBar bar = a.findViewById(R.id.download_progress);
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        assertEquals(42f, bar.getProgress(), 0f);
        assertEquals(a.getString(R.string.downloading), ((TextView) a.findViewById(R.id.secondary_btn_label)).getText().toString());
    }

    /** Opened from the downloaded list: delete removes the folder and hands the position back. */
    @Test
    public void deletingFromTheDownloadedListTellsItsPosition() {
        AppTestSupport.signIn();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads/JM41");
        // A non-empty folder (with a data subfolder) shows that delete removes the whole folder.
        // Opened as "downloaded", the screen then finishes with RESULT_OK and position 2.
        assertTrue(new File(folder, "data").mkdirs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("TYPE", "downloaded").putExtra("MAG", DetailsOpenTest.LIB).putExtra("position", 2);
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        a.findViewById(R.id.secondary_btn).performClick();
        assertFalse(folder.exists());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("position", -1));
    }
}
