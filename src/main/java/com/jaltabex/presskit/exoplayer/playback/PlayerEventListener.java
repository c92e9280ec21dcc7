package com.jaltabex.presskit.exoplayer.playback;

import android.content.Context;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.jaltabex.presskit.exoplayer.MusicService;

/**
 * Player event listener built from the owning MusicService and an application Context.
 * A pause leaves the foreground (the notification stays, dismissable); a playback error is shown.
 */
public final class PlayerEventListener implements Player.EventListener {

    private final MusicService musicService;
    private final Context appcontext;

    public PlayerEventListener(
            MusicService musicService,  Context appcontext) {
        this.musicService = musicService;
        this.appcontext = appcontext;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY && !playWhenReady) {
            musicService.stopForeground(false);
            musicService.setForegroundService(false);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Toast.makeText(appcontext, "An unknown error occured", Toast.LENGTH_LONG).show();
    }
}
