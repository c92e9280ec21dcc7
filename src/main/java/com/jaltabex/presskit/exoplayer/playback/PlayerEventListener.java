package com.jaltabex.presskit.exoplayer.playback;

import android.content.Context;

import com.google.android.exoplayer2.Player;
import com.jaltabex.presskit.exoplayer.MusicService;

/**
 * Player event listener built from the owning MusicService and an application Context.
 */
public final class PlayerEventListener implements Player.EventListener {

    public PlayerEventListener(
            MusicService musicService,  Context appcontext) {
    }
}
