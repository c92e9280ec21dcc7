/*
 * Ties the music service's foreground state to the player notification: an ongoing posted
 * notification promotes the service once, tracked by the service's foreground flag, and cancelling
 * the notification demotes and stops the service.
 */
package com.jaltabex.presskit.exoplayer.playback;

import android.app.Notification;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.jaltabex.presskit.exoplayer.MusicService;

/**
 * Notification listener built from the MusicService passed at construction.
 * An ongoing player notification makes the service a foreground service; its removal stops the
 * service.
 */
public final class MusicNotificationListener implements PlayerNotificationManager.NotificationListener {

    private final MusicService musicService;

    public MusicNotificationListener(
            MusicService musicService) {
        this.musicService = musicService;
    }

    @Override
    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        // Passing true removes the notification as the service leaves the foreground; clearing the
        // flag lets a later ongoing post promote the service again.
        musicService.stopForeground(true);
        musicService.setForegroundService(false);
        musicService.stopSelf();
    }

    @Override
    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        // The flag check keeps repeated posts of the same ongoing notification from starting and
        // promoting the service again.
        if (ongoing && !musicService.isForegroundService()) {
            ContextCompat.startForegroundService(musicService,
                    new Intent(musicService.getApplicationContext(), musicService.getClass()));
            musicService.startForeground(notificationId, notification);
            musicService.setForegroundService(true);
        }
    }
}
