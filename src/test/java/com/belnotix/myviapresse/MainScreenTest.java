/*
 * Robolectric tests that drive MainActivity's bottom navigation and check which fragment fills the
 * container after each selection, against a running stub server. Every test first idles the main
 * looper through shown(), so queued fragment transactions have been committed before a check. The
 * first test waits in real time for the home feed to fill, then re-selects home and checks that
 * the scroll is back at the top. The second test follows the library tab from signed out to signed
 * in and checks that two recreations keep the chosen tab.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnotix.myviapresse.activities.MainActivity;
import com.belnotix.myviapresse.fragments.DiscoverFragment;
import com.belnotix.myviapresse.fragments.LibraryFragment;
import com.belnotix.myviapresse.fragments.LoginFragment;
import com.belnotix.myviapresse.fragments.SearchFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/** Job 3: the main screen's tabs, the feed from the content API, a second home tap, recreation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {

    /**
     * Runs before each test so that a server is up when setup() creates the home tab. Its returned
     * base URL is not needed here, only the running server.
     */
    @Before
    public void server() {
        StubServer.start();
    }

    @Before
    public void forgetGlideRequests() {
        // JUnit 4 gives no fixed order between this and server(), so neither may depend on the
        // other.
        AppTestSupport.forgetGlideRequests();
    }

    /**
     * Idles first so that pending commits land, then keeps the last fragment that is added, not
     * hidden and placed in R.id.container. It returns null when none qualifies. If several match,
     * the later one in the manager's list wins.
     */
    static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.container) last = f;
        }
        return last;
    }

    /**
     * setSelectedItemId goes through the view's own selection handling, so choosing the tab
     * already selected counts as a second tap on it, which the first test uses.
     */
    static void tap(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
    }

    @Test
    public void homeShowsTheFeedAndSecondTapScrollsToTop() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = shown(activity);
        assertTrue(home instanceof DiscoverFragment);
        RecyclerView feed = home.requireView().findViewById(R.id.discover_list);
        // The feed arrives in real time, not on the paused looper, so this polls up to 100 rounds
        // of 50 ms, about 5 s. Each round idles the looper so that posted results reach the
        // adapter.
        for (int i = 0; i < 100 && (feed.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(feed.getAdapter().getItemCount() > 0);

        NestedScrollView scroll = home.requireView().findViewById(R.id.scroll_view);
        // Moves 300 px down so that a reset to 0 after the repeat home tap can be told apart from
        // a scroll that never moved.
        scroll.scrollTo(0, 300);
        tap(activity, R.id.navigation_home);
        // Lets any scroll that the reselection posted run before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void libraryTabFollowsTheSessionAndSearchSurvivesRecreation() {
        // The controller is kept, not just the activity, because recreate() is needed and get()
        // returns the new instance afterwards.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), R.id.navigation_library);
        // With no session yet, the library tab must show the sign-in fragment.
        assertTrue(shown(controller.get()) instanceof LoginFragment);
        controller.recreate(); // e.g. a rotation on the sign-in tab
        assertTrue(shown(controller.get()) instanceof LoginFragment);
        tap(controller.get(), R.id.navigation_search);
        assertTrue(shown(controller.get()) instanceof SearchFragment);

        // Once signed in, the same tab must show the library instead of the sign-in fragment.
        AppTestSupport.signIn();
        tap(controller.get(), R.id.navigation_library);
        assertTrue(shown(controller.get()) instanceof LibraryFragment);
        tap(controller.get(), R.id.navigation_search);
        tap(controller.get(), R.id.navigation_library);
        assertTrue(shown(controller.get()) instanceof LibraryFragment);
        // Leaving the tab and coming back must not stack library fragments; exactly one may remain
        // in the manager.
        int libraries = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LibraryFragment) libraries++;
        }
        assertEquals(1, libraries); // each return to the tab brings a new library in the old one's place

        tap(controller.get(), R.id.navigation_search);
        // This second recreation is made on the search tab, so the restored screen must keep
        // search rather than fall back to home.
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof SearchFragment);
    }
}
