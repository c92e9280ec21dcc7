/*
 * Checks presskit audio end to end: DownloadActivity in audio mode prepares the issue and starts
 * AudioActivity, which connects to MediaService to play the issue's articles. Setup captures the
 * AudioActivity intent, then fakes the system's service binding by a Binder that creates
 * MediaService on first use and hands back its own binder, so the browser's connection works. The
 * tests then drive the swipe bar, the song screen, the play button and the home list, checking the
 * ExoPlayer inside the service, the notification, and what leaving the screen releases. Much
 * happens after a looper turn or on the player, so Reader.waitFor polls for each expected state.
 */
package com.jaltabex.presskit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belnotix.myviapresse.AppTestSupport;
import com.belnotix.myviapresse.MVApp;
import com.google.android.exoplayer2.Player;
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity;
import com.jaltabex.presskit.ui.fragments.HomeFragment;
import com.jaltabex.presskit.ui.viewmodel.MainViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import app.api.DownloadFormat;
import app.audio.player.R;
import app.audio.player.media.MediaService;
import app.presskit.main.issue.Issue;

/** Jobs 1 and 2 of presskit audio: listening to an owned issue, and its songs home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class,
        shadows = {SessionRouting.RoutedSession.class, SessionRouting.RoutedController.class, SessionRouting.RoutedControls.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AudioActivityTest {

    // service stays null until the media browser first asks the fake binder, so tests wait on it
    // to know the connection has been made.
    private Application app;
    private Reader reader;
    private ActivityController<AudioActivity> audio;
    private ServiceController<MediaService> service;

    @Before
    public void openIssueAudio() {
        AppTestSupport.forgetGlideRequests();
        app = RuntimeEnvironment.getApplication();
        // Reader supplies the issue and title that the download intent carries.
        reader = new Reader(app);
        // DownloadActivity's listen mode fetches and unpacks the articles, then starts AudioActivity.
        Intent download = new Intent(app, DownloadActivity.class)
                .putExtra("key", reader.issue.getKey())
                .putExtra("PKIssue", reader.issue)
                .putExtra("PKTitle", reader.title)
                .putExtra("mode", DownloadFormat.audio);
        Robolectric.buildActivity(DownloadActivity.class, download).setup();
        // One-element array so the lambda below can store the intent it finds.
        Intent[] next = new Intent[1];
        // DownloadActivity starts AudioActivity only after its work ends, so the intent is polled
        // for rather than read once.
        Reader.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AudioActivity.class.getName(), next[0].getComponent().getClassName());

        // As the system does for a binding, MediaService is created when the media browser first
        // reaches it, and answers through its own binder.
        IBinder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Creates the service lazily on the first query, as a real bind would, and reuses
                // it after that.
                if (service == null) service = Robolectric.buildService(MediaService.class).create();
                // Returns the local interface of MediaService's own browser binder, so the client
                // talks to the service object directly.
                return service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)).queryLocalInterface(descriptor);
            }
        };
        // Any bindService to MediaService now receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class), binder);
        // Starts AudioActivity with the exact intent DownloadActivity produced, extras included.
        audio = Robolectric.buildActivity(AudioActivity.class, next[0]).setup();
    }

    @Test
    public void listensToTheIssueArticles() {
        AudioActivity activity = audio.get();
        Reader.waitFor(() -> service != null);
        ViewPager2 pager = activity.findViewById(R.id.vpSong);
        // Two pages in the swipe bar means the issue's two articles arrived from the service.
        Reader.waitFor(() -> pager.getAdapter().getItemCount() == 2);
        // The service keeps the key of the issue it is serving, which must be the one opened.
        assertEquals(reader.issue.getKey(), MediaService.getKey());
        Player player = service.get().exoPlayer;

        // A tap on the swipe bar opens the current song: the first article, its cover, its title.
        ((RecyclerView) pager.getChildAt(0)).getChildAt(0).performClick();
        // ViewPager2's only child is its inner RecyclerView; clicking the first page opens the
        // song screen, whose title view exists only after that navigation.
        Reader.waitFor(() -> activity.findViewById(R.id.tvSongName) != null);
        TextView songName = activity.findViewById(R.id.tvSongName);
        String first = activity.swipeSongAdapter.getSongs().get(0).getTitle();
        String second = activity.swipeSongAdapter.getSongs().get(1).getTitle();
        Reader.waitFor(() -> first.equals(songName.getText().toString()));
        Reader.waitFor(() -> ((ImageView) activity.findViewById(R.id.ivCurSongImage)).getDrawable() != null);

        // Next and previous go to the second article and back.
        activity.findViewById(R.id.ivSkip).performClick();
        // A media item's id is the song's index as text, so after Skip the player is on "1" and
        // the screen shows the second title.
        Reader.waitFor(() -> "1".equals(player.getCurrentMediaItem().mediaId) && second.equals(songName.getText().toString()));
        activity.findViewById(R.id.ivSkipPrevious).performClick();
        Reader.waitFor(() -> "0".equals(player.getCurrentMediaItem().mediaId) && first.equals(songName.getText().toString()));

        // Play streams it from the listen route (with the user's bearer token); while it plays the
        // button shows pause. (The short stub audio may play to its end at once under Robolectric.)
        List<Integer> iconsWhilePlaying = new ArrayList<>();
        // The icon is recorded inside the observer, while the state is PLAYING, because the short
        // audio may already have ended by the time the click returns.
        ImageView playPause = activity.findViewById(R.id.ivPlayPause);
        new ViewModelProvider(activity).get(MainViewModel.class).getPlaybackState().observe(activity, state -> {
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                iconsWhilePlaying.add(shadowOf(playPause.getDrawable()).getCreatedFromResId());
            }
        });
        playPause.performClick();
        Reader.waitFor(() -> !iconsWhilePlaying.isEmpty());
        // The first icon seen while playing must be pause, and the player must still want to play
        // with no error.
        assertEquals(R.drawable.ic_pause, (int) iconsWhilePlaying.get(0));
        assertTrue(player.getPlayWhenReady());
        assertNull(player.getPlayerError());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Playing posts exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Leaving stops the service, ends the browser's connection and clears the notification.
        audio.pause().stop().destroy();
        // Destroying the activity must stop MediaService, remove its notification and unbind the
        // browser.
        assertEquals(MediaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        Reader.waitFor(() -> !shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void homeListsSongsAndPlaysTheTappedOne() {
        AudioActivity activity = audio.get();
        Reader.waitFor(() -> service != null);
        // The home screen is the primary navigation fragment inside the NavHostFragment's child
        // manager, not a direct fragment of the activity.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        assertNotNull(home);
        assertEquals(reader.issue.getName(), ((TextView) home.getView().findViewById(R.id.tv_name)).getText().toString());
        // Only the start is checked: "Nº", the issue number and " - ", with whatever follows left
        // open.
        assertTrue(((TextView) home.getView().findViewById(R.id.tv_number)).getText().toString().startsWith("N\u00ba " + reader.issue.getNumber() + " - "));
        RecyclerView list = home.getView().findViewById(R.id.rvAllSongs);
        Reader.waitFor(() -> list.getAdapter().getItemCount() == 2);
        ProgressBar progress = home.getView().findViewById(R.id.allSongsProgressBar);
        // The progress bar is gone once the two songs have loaded.
        assertEquals(ProgressBar.GONE, progress.getVisibility());

        // Measuring and laying the list out creates its row views, which do not exist before
        // layout and are needed for the click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Clicking the second row must play media id "1", and the swipe bar must move to page 1 to
        // match.
        list.getChildAt(1).performClick();
        Player player = service.get().exoPlayer;
        Reader.waitFor(() -> player.getPlayWhenReady() && player.getCurrentMediaItem() != null
                && "1".equals(player.getCurrentMediaItem().mediaId));
        assertNull(player.getPlayerError());
        // The swipe bar follows to the article that plays.
        ViewPager2 pager = activity.findViewById(R.id.vpSong);
        Reader.waitFor(() -> pager.getCurrentItem() == 1);

        // The home of an issue whose title has no colour shows too.
        Issue.current.setColor("");
        // Navigating to the home destination again makes a new HomeFragment, so the wait checks it
        // differs from the old one before reading its view.
        NavHostFragment.findNavController(home).navigate(R.id.homeFragment);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        Reader.waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() != home);
        HomeFragment again = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        Reader.waitFor(() -> again.getView() != null);
        assertEquals(reader.issue.getName(), ((TextView) again.getView().findViewById(R.id.tv_name)).getText().toString());
    }
}
