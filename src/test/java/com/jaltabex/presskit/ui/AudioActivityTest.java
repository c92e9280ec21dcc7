package com.jaltabex.presskit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.Player;
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity;
import com.jaltabex.presskit.ui.fragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.api.DownloadFormat;
import app.audio.player.R;
import app.audio.player.media.MediaService;

/** Jobs 1 and 2 of presskit audio: listening to an owned issue, and its songs home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PresskitTestApp.class)
public class AudioActivityTest {

    private Application app;
    private Reader reader;
    private ActivityController<AudioActivity> audio;
    private ServiceController<MediaService> service;

    @Before
    public void openIssueAudio() {
        app = RuntimeEnvironment.getApplication();
        reader = new Reader(app);
        // DownloadActivity's listen mode fetches and unpacks the articles, then starts AudioActivity.
        Intent download = new Intent(app, DownloadActivity.class)
                .putExtra("key", reader.issue.getKey())
                .putExtra("PKIssue", reader.issue)
                .putExtra("PKTitle", reader.title)
                .putExtra("mode", DownloadFormat.audio);
        Robolectric.buildActivity(DownloadActivity.class, download).setup();
        Intent[] next = new Intent[1];
        Reader.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AudioActivity.class.getName(), next[0].getComponent().getClassName());

        audio = Robolectric.buildActivity(AudioActivity.class, next[0]).setup();
        // The system starts the bound MediaService and hands its binder to the media browser.
        service = Robolectric.buildService(MediaService.class).create();
        IBinder binder = service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE));
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            connection.onServiceConnected(new ComponentName(app, MediaService.class), binder);
        }
    }

    @Test
    public void listensToTheIssueArticles() {
        AudioActivity activity = audio.get();
        ViewPager2 pager = activity.findViewById(R.id.vpSong);
        Reader.waitFor(() -> pager.getAdapter().getItemCount() == 3);
        assertEquals(reader.issue.getKey(), MediaService.getKey());

        activity.findViewById(R.id.ivPlayPause).performClick();
        Player player = service.get().exoPlayer;
        // The first article streams from the listen route (the user's bearer token) and plays.
        Reader.waitFor(() -> player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady());
        assertEquals("0", player.getCurrentMediaItem().mediaId);
        Reader.waitFor(() -> shadowOf(((ImageView) activity.findViewById(R.id.ivPlayPause)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_pause);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // A tap on the swipe bar opens the current song; its next button goes to the second article.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.getChildAt(0).performClick();
        Reader.waitFor(() -> activity.findViewById(R.id.ivSkip) != null);
        activity.findViewById(R.id.ivSkip).performClick();
        Reader.waitFor(() -> "1".equals(player.getCurrentMediaItem().mediaId));

        // Leaving stops the service, ends the browser's connection and clears the notification.
        audio.pause().stop().destroy();
        assertEquals(MediaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void homeListsSongsAndPlaysTheTappedOne() {
        AudioActivity activity = audio.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        assertNotNull(home);
        assertEquals(reader.issue.getName(), ((TextView) home.getView().findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) home.getView().findViewById(R.id.tv_number)).getText().toString().startsWith("N\u00ba " + reader.issue.getNumber() + " - "));
        RecyclerView list = home.getView().findViewById(R.id.rvAllSongs);
        Reader.waitFor(() -> list.getAdapter().getItemCount() == 3);
        ProgressBar progress = home.getView().findViewById(R.id.allSongsProgressBar);
        assertEquals(ProgressBar.GONE, progress.getVisibility());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(2).performClick();
        Player player = service.get().exoPlayer;
        Reader.waitFor(() -> player.getPlayWhenReady() && player.getCurrentMediaItem() != null
                && "2".equals(player.getCurrentMediaItem().mediaId));
        assertFalse(player.getPlayerError() != null);
    }
}
