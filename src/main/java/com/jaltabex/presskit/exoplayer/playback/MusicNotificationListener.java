package com.jaltabex.presskit.exoplayer.playback;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.jaltabex.presskit.exoplayer.MusicService;

/**
 * Notification listener built from the MusicService passed at construction.
 */
public final class MusicNotificationListener implements PlayerNotificationManager.NotificationListener {

    public MusicNotificationListener(
            MusicService musicService) {
    }


}
