package com.jaltabex.presskit.exoplayer.playback;

import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.jaltabex.presskit.exoplayer.MusicRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Playback preparer for the media session connector. It takes the music repository and a callback
 * that receives MediaMetadataCompat and returns Unit.
 */
public final class MediaPlaybackPreparer implements MediaSessionConnector.PlaybackPreparer {

    public MediaPlaybackPreparer(
            MusicRepository firebaseMusicSource,
            Function1<? super MediaMetadataCompat, Unit> playerPrepared) {
    }

}
