/*
 * Robolectric tests drive the browsing screens: the home discover and category lists, the catalog
 * tab, the issue list activity for a category and for the user's own sections, the library tab and
 * the search tab. They check which activity each tap starts, which extras it carries, and what the
 * list, empty and progress views show. Every test starts StubServer and forgets Glide requests
 * first. Tests that need a user call signIn, which activates the SDK session and then registers a
 * new account through it. Asynchronous work is waited out with until, which alternates main looper
 * idling with short real sleeps for up to ten seconds; list waits until a RecyclerView has an
 * adapter, enough items and at least one laid-out row. tap clicks a view, reads the next started
 * Intent, then idles past the launch debounce so that a later tap in the same test falls outside
 * it.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnotix.myviapresse.activities.DetailsActivity;
import com.belnotix.myviapresse.activities.MagazineListActivity;
import com.belnotix.myviapresse.activities.MainActivity;
import com.belnotix.myviapresse.fragments.BuyFragment;
import com.belnotix.myviapresse.fragments.LibraryFragment;
import com.belnotix.myviapresse.fragments.LoginFragment;
import com.belnotix.myviapresse.fragments.SearchFragment;
import com.belnotix.myviapresse.models.SearchEvent;
import com.belnotix.myviapresse.utils.prefs.Session;
import com.belnotix.wobookreader.utils.RxBus;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.api.AppSession;
import stubs.StubServer;

/** Issue 7: the browsing jobs (discover taps, catalog tab, issue lists, library tab, search). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BrowseTest {

    @Before
    public void setUp() {
        StubServer.start();
        AppTestSupport.forgetGlideRequests();
    }

    /** The SDK's lists answer notActivated for a user; tests begin behind the licence check. */
    private static void activate() {
        // AppSession is marked activated and given the application context before Repository is
        // initialised, and the store is set only after initialisation; every sdk call below
        // depends on this having run first.
        android.content.Context context = RuntimeEnvironment.getApplication();
        AppSession.setActivated(true);
        AppSession.setContext(context);
        app.api.Repository.instance.initialize("RDH", "YOUR_APP_ID", context);
        app.api.Repository.instance.setStore("readerhub");
    }

    /** Waits for one SDK answer. */
    @SuppressWarnings("unchecked")
    private static <T> T sdk(java.util.function.Consumer<app.api.ResultCallback<T, app.api.DownloadError>> call) {
        // answer[0] holds the result; answer[1] stays null until a callback runs, then records
        // success as true or failure as false. The array lets the anonymous callback write to a
        // local the test reads afterwards.
        final Object[] answer = {null, null};
        call.accept(new app.api.ResultCallback<T, app.api.DownloadError>() {
            public void succeed(T result) { answer[0] = result; answer[1] = true; }
            public void failed(app.api.DownloadError error) { answer[1] = false; }
        });
        // The SDK may answer on another thread or through the main looper, so until both idles the
        // looper and sleeps. A failure sets answer[1] to false and the next assert fails the test
        // instead of returning null.
        until(() -> answer[1] != null);
        assertEquals(true, answer[1]);
        return (T) answer[0];
    }

    /** A new account signed in as the forms do: through the SDK, then into Session. */
    private static void signIn() {
        activate();
        java.util.Map<String, String> form = new java.util.HashMap<>();
        // System.nanoTime in the address gives each registration an address not used before in the
        // run, so several signIn calls in one JVM do not reuse an account.
        form.put("email", "b" + System.nanoTime() + "@example.com");
        form.put("password", "secret1");
        form.put("first_name", "Ana");
        form.put("last_name", "Lopez");
        app.api.UserAccount user = sdk(cb -> AppSession.companion.register(form, cb));
        // Storing the registered account in Session is what turns the screens to their signed-in
        // state; the downloaded list's empty text changes only after this call in the issue list
        // test.
        Session.Companion.setUser(user);
    }

    private static void until(BooleanSupplier condition) {
        // The deadline is fixed once, ten seconds ahead. A condition that is already true returns
        // at once without idling, and each later round checks the deadline before idling again.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            // Idling 50 ms of looper time runs posted and delayed main-thread work, while the real
            // 20 ms sleep leaves background threads time to deliver their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Taps a row's view, lets the press animation and the launch debounce run, returns what started. */
    private static Intent tap(Activity activity, View view) {
        view.performClick();
        // The 300 ms idle lets the press animation finish before the started activity is read.
        // getNextStartedActivity returns null when nothing started, so callers would then fail on
        // getComponent or getStringExtra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the launch debounce
        return started;
    }

    private static RecyclerView list(View root, int id, int atLeast) {
        RecyclerView list = root.findViewById(id);
        // getChildCount greater than zero also waits for layout, so callers can take getChildAt(0)
        // and find a bound row; an item count alone can be reached before any row is laid out.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void discoverTapsOpenDetailsAndTheCategoryList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On start MainActivity shows the home fragment, and its root view holds both the discover
        // list and the category rows.
        View home = MainScreenTest.shown(activity).requireView();
        RecyclerView discover = list(home, R.id.discover_list, 1);
        // The first discover row opens DetailsActivity with TYPE "discover", as the two asserts
        // check.
        Intent details = tap(activity, discover.getChildAt(0).findViewById(R.id.base_layout));
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("discover", details.getStringExtra("TYPE"));

        // At least three category rows are awaited; "see all" on the first row opens
        // MagazineListActivity with ID "1", the first category's id.
        RecyclerView categories = list(home, R.id.recycler_view, 3);
        Intent all = tap(activity, categories.getChildAt(0).findViewById(R.id.tv_see_all));
        assertEquals(MagazineListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1", all.getStringExtra("ID"));
    }

    @Test
    public void catalogTabShowsOneRowPerCategoryAndTheToolbarOnScroll() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.tap(activity, R.id.navigation_buy);
        Fragment buy = MainScreenTest.shown(activity);
        assertTrue(buy instanceof BuyFragment);
        RecyclerView rows = list(buy.requireView(), R.id.recycler_view, 3);
        // After the list reaches three rows, a further 500 ms idle and an exact count of 3 would
        // expose a late second load adding rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().length() > 0);

        NestedScrollView scroll = buy.requireView().findViewById(R.id.scroll_view);
        // The view is scrolled 400 px down, which must make the toolbar (appbar) visible.
        scroll.scrollTo(0, 400);
        // Scroll listeners hear of it on the next draw pass, which Robolectric does not make.
        java.lang.reflect.Method draw = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        // dispatchOnScrollChanged is not public, so reflection opens it; invoking it on the scroll
        // view's observer runs the registered scroll listeners at once.
        draw.setAccessible(true);
        draw.invoke(scroll.getViewTreeObserver());
        assertEquals(View.VISIBLE, buy.requireView().findViewById(R.id.appbar).getVisibility());
    }

    private static MagazineListActivity issues(String id) {
        // TITLE is set to the id itself, since these tests check the list's contents and empty
        // texts, not its title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineListActivity.class).putExtra("ID", id).putExtra("TITLE", id);
        return Robolectric.buildActivity(MagazineListActivity.class, intent).setup().get();
    }

    private static String emptyText(Activity list) {
        // One idle runs pending main-thread work before the empty view is checked; callers compare
        // the returned text with a string resource.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        return ((TextView) list.findViewById(R.id.tv_empty)).getText().toString();
    }

    @Test
    public void issueListsPageShowTheirStatesAndDropARemovedIssue() throws Exception {
        // A numeric category shows the first page it was given, then pages on at the end of the grid.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), MagazineListActivity.class).putExtra("ID", "1")
                .putExtra("MAG", "[{\"id\":\"JM41\",\"key\":\"JM41\",\"name\":\"Le Journal du Matin\",\"type\":\"catalog\"}]");
        // MAG holds one issue as JSON, which the grid shows as its first page; its type "catalog"
        // is what the tap further down expects in the details Intent.
        MagazineListActivity category = Robolectric.buildActivity(MagazineListActivity.class, first).setup().get();
        RecyclerView grid = list(category.getWindow().getDecorView(), R.id.recycler_view, 1);
        // Reaching the end again while a page is on its way asks for no other page.
        java.lang.reflect.Field page = MagazineListActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        java.lang.reflect.Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        scrolled.setAccessible(true);
        for (int i = 0; i < 4; i++) scrolled.invoke(grid, 0, 10);
        assertEquals(2, page.getInt(category)); // page 1 asked for once
        // A real scroll reaches the end again after the first request; twenty rounds of sleep and
        // idle, about half a second, let those empty pages come back, leaving only the one issue
        // from MAG.
        grid.scrollBy(0, 10); // the next pages of category 1 (3 issues, 3 a page) are empty
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        Intent details = tap(category, grid.getChildAt(0).findViewById(R.id.base_layout));
        assertEquals("catalog", details.getStringExtra("TYPE"));

        // Logged out: discovered, purchased, recent and downloaded invite to sign in.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invite_discover), emptyText(issues("discovered")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_must_be), emptyText(issues("downloaded")));

        signIn();
        // Once signed in, the same downloaded list shows the no_download text instead of the
        // sign-in invite, because nothing is on disk yet.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_download), emptyText(issues("downloaded")));
        // An empty first page of purchases or discoveries ends the loading with the empty view.
        MagazineListActivity purchased = issues("purchased");
        // A new account has no purchases, so the empty view appears and the progress bar must then
        // be gone.
        until(() -> purchased.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, purchased.findViewById(R.id.progress).getVisibility());
        MagazineListActivity discovered = issues("discovered");
        until(() -> discovered.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_discover), emptyText(discovered));
        // One key in Session's recently read list gives the recent list one row; the scroll by 10
        // and the idle would run any page request it made.
        Session.Companion.addToRecentlyRead("JM41");
        MagazineListActivity recent = issues("recent");
        list(recent.getWindow().getDecorView(), R.id.recycler_view, 1);
        recent.findViewById(R.id.recycler_view).scrollBy(0, 10); // recent does not page
        shadowOf(Looper.getMainLooper()).idle();

        // A downloaded issue (as the SDK keeps it): its details screen removes it, the list drops it.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads/JM41");
        // A folder downloads/JM41 under filesDir holding meta.json is what the downloaded list
        // reads, giving it exactly one row.
        folder.mkdirs();
        Files.write(new File(folder, "meta.json").toPath(), "{\"key\":\"JM41\",\"name\":\"Le Journal du Matin\",\"title\":\"jdm\"}".getBytes("UTF-8"));
        MagazineListActivity downloaded = issues("downloaded");
        RecyclerView kept = list(downloaded.getWindow().getDecorView(), R.id.recycler_view, 1);
        Intent open = tap(downloaded, kept.getChildAt(0).findViewById(R.id.base_layout));
        // The list passes the tapped row's position, 0 here, to the details screen.
        assertEquals(0, open.getIntExtra("position", -1));
        // receiveResult hands the list the result a details screen sends after a delete: RESULT_OK
        // and that position. The list then removes row 0, leaving 0 items and the empty view.
        shadowOf(downloaded).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("position", open.getIntExtra("position", -1)));
        assertEquals(0, kept.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void libraryTabShowsItsSectionsAndLogoutBringsTheSignInBack() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.tap(activity, R.id.navigation_library);
        Fragment library = MainScreenTest.shown(activity);
        assertTrue(library instanceof LibraryFragment);
        View root = library.requireView();
        // For a new account only the discovered and purchased lists get adapters to wait for;
        // nothing has been downloaded, so the downloaded section shows its empty view.
        until(() -> ((RecyclerView) root.findViewById(R.id.discovered_list)).getAdapter() != null
                && ((RecyclerView) root.findViewById(R.id.purchased_list)).getAdapter() != null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.downloaded_empty).getVisibility());

        // Purchased "see all" opens the issue list with ID "purchased", the same id
        // issues("purchased") uses.
        root.findViewById(R.id.purchased_see_all).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals("purchased", all.getStringExtra("ID"));

        // Logging out swaps the library tab for LoginFragment; until waits because the swap may
        // not happen synchronously.
        root.findViewById(R.id.logout_button).performClick();
        until(() -> MainScreenTest.shown(activity) instanceof LoginFragment);
    }

    @Test
    public void searchShowsTrendsKeepsRecentAndOpensAResult() throws InterruptedException {
        signIn();
        // The week's free sport issue, taken into the library.
        java.util.Map<String, String> sport = new java.util.HashMap<>();
        sport.put("category", "2");
        // Every discover issue of category 2 gets its Title fetched and is then added to the
        // library, so the library results page of the later search has a match. Each sdk call
        // waits for its answer before the next one starts.
        for (app.api.Issue issue : sdk((app.api.ResultCallback<java.util.ArrayList<app.api.Issue>, app.api.DownloadError> cb) -> AppSession.companion.fetchIssues(app.api.Scope.catalog, 0, sport, true, null, cb))) {
            if (issue.getType() != app.api.IssueCategory.discover) continue;
            app.api.Title title = sdk((app.api.ResultCallback<app.api.Title, app.api.DownloadError> cb) -> AppSession.companion.fetchTitle(issue, cb));
            sdk((app.api.ResultCallback<app.api.Issue, app.api.DownloadError> cb) -> AppSession.companion.addIssue(issue, title, cb));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.tap(activity, R.id.navigation_search);
        Fragment search = MainScreenTest.shown(activity);
        assertTrue(search instanceof SearchFragment);
        View root = search.requireView();
        // Child 0 is the header, so children 1 and 2 are the first two trends.
        RecyclerView trends = list(root, R.id.recycler_view, 5);
        assertEquals("retraites", ((TextView) trends.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("football", ((TextView) trends.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        trends.getChildAt(2).findViewById(R.id.tv_title).performClick();
        // Tapping a trend runs its search, which adds two child fragments: results from the
        // library and from the catalog.
        until(() -> search.getChildFragmentManager().getFragments().size() == 2);
        com.google.android.material.tabs.TabLayout tabs = root.findViewById(R.id.tab_layout);
        assertEquals(activity.getString(R.string.library), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.title_buy), tabs.getTabAt(1).getText().toString());
        for (Fragment page : search.getChildFragmentManager().getFragments()) {
            // isLib says which of the two pages this is; a result from the library opens details
            // as "lib", one from the catalog as "discover".
            boolean lib = ((com.belnotix.myviapresse.fragments.SearchListFragment) page).isLib();
            RecyclerView results = list(page.requireView(), R.id.recycler_view, 1);
            Intent details = tap(activity, results.getChildAt(0).findViewById(R.id.baseLayout));
            assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals(lib ? "lib" : "discover", details.getStringExtra("TYPE"));
        }

        // A newer search drops what an earlier one answers (nothing matches the second).
        java.util.List<Fragment> pages = search.getChildFragmentManager().getFragments();
        java.util.List<RecyclerView.Adapter<?>> results = new java.util.ArrayList<>();
        // The adapters are captured before the next searches, so the later asserts check the very
        // adapters that the earlier answers would reach.
        for (Fragment page : pages) results.add(((RecyclerView) page.requireView().findViewById(R.id.recycler_view)).getAdapter());
        // "football" and "zzzz" are published back to back. Both pages must end empty, and after
        // about a second more of idling the football answers must have been dropped rather than
        // shown.
        RxBus.publish(new SearchEvent("football"));
        RxBus.publish(new SearchEvent("zzzz"));
        until(() -> pages.stream().allMatch(p -> p.requireView().findViewById(R.id.empty).getVisibility() == View.VISIBLE));
        for (int i = 0; i < 40; i++) { // the first search's answers come too
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (RecyclerView.Adapter<?> r : results) assertEquals(0, r.getItemCount());

        // Answers that come once the pages' views are gone are kept for their next views; a failure
        // then (the session has expired) is only told.
        RxBus.publish(new SearchEvent("football"));
        // The pages are detached right after publishing, so answers come while their views are
        // gone; the captured adapters still fill, and reattaching then shows them.
        attach(search, pages, false);
        until(() -> results.stream().allMatch(r -> r.getItemCount() > 0));
        attach(search, pages, true);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        // Expiring the user's token makes the next search fail; with the pages detached, each of
        // the two pages shows one toast, hence two more than before.
        assertTrue(StubServer.expire(Session.Companion.getUser().getToken()));
        RxBus.publish(new SearchEvent("football"));
        attach(search, pages, false);
        until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() == toasts + 2);
    }

    private static void attach(Fragment parent, java.util.List<Fragment> pages, boolean attach) {
        androidx.fragment.app.FragmentTransaction t = parent.getChildFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            if (attach) t.attach(page); else t.detach(page);
        }
        // commitNow runs the transaction synchronously, so the views are gone, or back, before
        // attach returns and before the test checks anything.
        t.commitNow();
    }

    @Test
    public void typedSearchesAreKeptThreeAndClearedOnExitWhenLoggedOut() {
        // The controller is kept so that pause, stop and destroy can be driven after finish.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MainScreenTest.tap(activity, R.id.navigation_search);
        View root = MainScreenTest.shown(activity).requireView();
        RecyclerView.Adapter<?> trends = list(root, R.id.recycler_view, 5).getAdapter(); // the header and 4 trends
        android.widget.EditText field = root.findViewById(R.id.message_input);
        for (String term : new String[] {"meteo", "football", "retraites", "bourse"}) {
            field.setText(term);
            // Each term is submitted as the keyboard's search action; the stored list keeps the
            // newest three, newest first, so "meteo" is dropped.
            field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        }
        assertEquals(java.util.Arrays.asList("bourse", "retraites", "football"), Session.Companion.getRecentlySearch());
        // Cancel, twice: the trends stay, then the recent header and the 3 terms, once.
        root.findViewById(R.id.cancel).performClick();
        root.findViewById(R.id.cancel).performClick();
        // Two cancels add the recent section only once: header plus 4 trends (5), then the recent
        // header plus 3 terms (4), giving 9, with the recent header at index 5.
        assertEquals(9, trends.getItemCount());
        Object header = ((com.mikepenz.fastadapter.commons.adapters.FastItemAdapter<?>) trends).getAdapterItem(5);
        assertEquals(activity.getString(R.string.recent_section_title), ((com.belnotix.myviapresse.adapters.SearchSectionItem) header).getConfig().getTitle());

        activity.finish();
        // Destroying the screen while logged out must clear RECENTLY_SEARCH; the default of "" is
        // returned both for an emptied value and for a removed key.
        controller.pause().stop().destroy();
        android.content.SharedPreferences stored = android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("", stored.getString("RECENTLY_SEARCH", ""));
    }
}
