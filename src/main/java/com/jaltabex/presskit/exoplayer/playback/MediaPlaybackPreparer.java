package com.jaltabex.presskit.exoplayer.playback;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.jaltabex.presskit.exoplayer.MusicRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Playback preparer for the media session connector. It takes the music repository and a callback
 * that receives MediaMetadataCompat and returns Unit.
 * Prepare/play from a media id finds the song in the repository (once it has loaded) and hands it
 * to the callback; other kinds of request are not supported.
 */
public final class MediaPlaybackPreparer implements MediaSessionConnector.PlaybackPreparer {

    private final MusicRepository musicRepository;
    private final Function1<? super MediaMetadataCompat, Unit> playerPrepared;

    public MediaPlaybackPreparer(
            MusicRepository musicRepository,
            Function1<? super MediaMetadataCompat, Unit> playerPrepared) {
        this.musicRepository = musicRepository;
        this.playerPrepared = playerPrepared;
    }

    @Override
    public long getSupportedPrepareActions() {
        return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
    }

    @Override
    public void onPrepare(boolean playWhenReady) {
    }

    @Override
    public void onPrepareFromMediaId(String mediaId, boolean playWhenReady, Bundle extras) {
        musicRepository.registerCallback(loaded -> {
            MediaMetadataCompat itemToPlay = null;
            for (MediaMetadataCompat metadata : musicRepository.getMetadataList()) {
                if (mediaId.equals(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
                    itemToPlay = metadata;
                }
            }
            playerPrepared.invoke(itemToPlay);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onPrepareFromSearch(String query, boolean playWhenReady, Bundle extras) {
    }

    @Override
    public void onPrepareFromUri(Uri uri, boolean playWhenReady, Bundle extras) {
    }

    @Override
    public boolean onCommand(Player player, ControlDispatcher controlDispatcher, String command, Bundle extras, ResultReceiver cb) {
        return false;
    }

}
