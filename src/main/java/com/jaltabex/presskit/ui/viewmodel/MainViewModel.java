package com.jaltabex.presskit.ui.viewmodel;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.model.song.Song;
import app.presskit.main.util.Event;
import app.presskit.main.util.Resource;

import com.jaltabex.presskit.exoplayer.MediaBrowserHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainViewModel extends ViewModel {

    private MediaBrowserHelper player;
    private LiveData<Resource<List<Song>>> metadata;
    private LiveData<MediaMetadataCompat> metadata2;
    private LiveData<PlaybackStateCompat> playbackState;

    private LiveData<Event<Resource<Boolean>>> downloadResult;
    private LiveData<Event<Resource<Boolean>>> favoriteResult;

    public final  LiveData<MediaMetadataCompat> getMetadata() {
        return metadata2;
    }

    public final void seekTo(long pos) {
        player.getTransportControls();
        throw null;
    }

    public static void playMediaItem$default(
            MainViewModel mainViewModel, Song song, boolean z, int i, Object obj) {
        // Bit 2 of the mask means forceRestart was omitted, so it defaults to false. HomeFragment
        // passes mask 2.
        if ((i & 2) != 0) {
            z = false;
        }
        mainViewModel.playMediaItem(song, z);
    }

    public final void playMediaItem(Song mediaItem, boolean forceRestart) {
        final PlaybackStateCompat it = playbackState.getValue();
        // Only an h() value of BUFFERING, PLAYING or PAUSED counts as prepared. A null state
        // counts as not prepared.
        final boolean prepared =
                (it != null)
                        && ((it.h() == PlaybackStateCompat.STATE_BUFFERING)
                        || (it.h() == PlaybackStateCompat.STATE_PLAYING)
                        || (it.h() == PlaybackStateCompat.STATE_PAUSED));

        if (prepared) {
            final MediaMetadataCompat nowPlaying = metadata2.getValue();
            // The comparison is null-safe. With nothing playing, the id is compared against null.
            if (Intrinsics.areEqual((Object) mediaItem.getMediaId(),
                    nowPlaying != null ? (Object) nowPlaying.d(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) : null)) {
                PlaybackStateCompat it2 = playbackState.getValue();
                if (it2 != null) {
                    // The same item is already buffering or playing. forceRestart only matters in
                    // this case.
                    final boolean isPrepared = (it2.h() == PlaybackStateCompat.STATE_BUFFERING)
                            || (it2.h() == PlaybackStateCompat.STATE_PLAYING);
                    if (isPrepared) {
                        if (forceRestart) {
                            player.getTransportControls();
                            throw null;
                        }
                        return;
                    }

                    // d() is tested as an action bit mask. Either PLAY is set, or PLAY_PAUSE is
                    // set while the state is PAUSED.
                    boolean actionPlay = (it2.d() & PlaybackStateCompat.ACTION_PLAY) != 0L
                            || ((it2.d() & PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
                            && it2.h() == PlaybackStateCompat.STATE_PAUSED);

                    if (actionPlay) {
                        player.getTransportControls();
                        throw null;
                    }
                }
                // The same item is paused but no play action is allowed, so nothing is done.
                return;
            }
        }

        // This is reached when nothing is prepared or a different item is requested.
        player.getTransportControls();
        throw null;
    }

    public final  LiveData<Resource<List<Song>>> getSongs() {
        return metadata;
    }

    public final  LiveData<Event<Resource<Boolean>>> getDownloadResult() {
        return downloadResult;
    }

    public final  LiveData<PlaybackStateCompat> getPlaybackState() {
        return playbackState;
    }

    public final  LiveData<Event<Resource<Boolean>>> getFavoriteResult() {
        return favoriteResult;
    }

    public final void skipToNext() {
        player.getTransportControls();
        throw null;
    }

    public final void skipToPrevious() {
        player.getTransportControls();
        throw null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        System.out.println("is cleared");
        player.subscribe(
                "root_id",
                new RootMediaBrowserCallback());
        throw null;
    }

}
