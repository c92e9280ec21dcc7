/*
 * View model over a MediaBrowserHelper. It exposes the helper's metadata and playback state and
 * turns the children of the root_id subscription into a Song list wrapped in Resource. It forwards
 * seek, skip and play requests to the transport controls. playMediaItem uses the latest state and
 * metadata to choose between doing nothing, pausing, resuming or asking for a new media id.
 * onCleared unsubscribes and disconnects the helper.
 */
package com.jaltabex.presskit.ui.viewmodel;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.song.Song;
import app.presskit.main.util.Event;
import app.presskit.main.util.Resource;

import com.jaltabex.presskit.exoplayer.MediaBrowserHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class MainViewModel extends ViewModel {

    private MediaBrowserHelper player;
    private LiveData<Resource<List<Song>>> songs;
    private LiveData<MediaMetadataCompat> metadata;
    private LiveData<PlaybackStateCompat> playbackState;

    private LiveData<Event<Resource<Boolean>>> downloadResult;
    private LiveData<Event<Resource<Boolean>>> favoriteResult;
    /**
     * Kept so onCleared can unsubscribe the same callback instance it subscribed.
     */
    private MediaBrowserCompat.SubscriptionCallback songsSubscription;

    /**
     * Follows the music service through player: its songs (loading until the browser has them,
     * an error when the service has none), its playing item and its playback state.
     */
    public MainViewModel(MediaBrowserHelper player) {
        this.player = player;
        // Starts as loading with no data, so observers show progress until the first children
        // arrive.
        MutableLiveData<Resource<List<Song>>> songs = new MutableLiveData<>(Resource.loading(null));
        this.songs = songs;
        metadata = player.getMetadata();
        playbackState = player.getPlaybackState();
        downloadResult = new MutableLiveData<>();
        favoriteResult = new MutableLiveData<>();
        player.subscribe("root_id", songsSubscription = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                // Each media item's description becomes a Song; String.valueOf turns a null id,
                // title, subtitle or URI into the text "null".
                List<Song> items = new ArrayList<>();
                for (MediaBrowserCompat.MediaItem child : children) {
                    MediaDescriptionCompat description = child.getDescription();
                    // The same fields as SongMapper.toSong maps from the playing item's metadata.
                    items.add(new Song(String.valueOf(description.getMediaId()), String.valueOf(description.getTitle()), String.valueOf(description.getSubtitle()),
                            String.valueOf(description.getMediaUri()), String.valueOf(description.getIconUri()), null, null, 96, null));
                }
                // postValue accepts a callback on any thread; observers receive the value on the
                // main thread.
                songs.postValue(Resource.success(items));
            }

            @Override
            public void onError(String parentId) {
                songs.postValue(Resource.error("No article to listen to", null));
            }
        });
    }

    public final  LiveData<MediaMetadataCompat> getMetadata() {
        return metadata;
    }

    public final void seekTo(long pos) {
        // The position is in milliseconds, as the transport controls expect.
        player.getTransportControls().seekTo(pos);
    }

    public static void playMediaItem$default(
            MainViewModel mainViewModel, Song song, boolean forceRestart, int mask, Object marker) {
        // Bit 2 in mask marks forceRestart as omitted and substitutes false; with mask 0 the
        // passed value is kept. marker is ignored.
        if ((mask & 2) != 0) {
            forceRestart = false;
        }
        mainViewModel.playMediaItem(song, forceRestart);
    }

    public final void playMediaItem(Song mediaItem, boolean forceRestart) {
        final PlaybackStateCompat state = playbackState.getValue();
        // Only a getState() value of BUFFERING, PLAYING or PAUSED counts as prepared. A null state
        // counts as not prepared.
        final boolean prepared =
                (state != null)
                        && ((state.getState() == PlaybackStateCompat.STATE_BUFFERING)
                        || (state.getState() == PlaybackStateCompat.STATE_PLAYING)
                        || (state.getState() == PlaybackStateCompat.STATE_PAUSED));

        // For example, the current item's id while PAUSED with PLAY_PAUSE among the actions
        // resumes with play(). The same id while PLAYING returns at once, or pauses when
        // forceRestart is true. A different id, or a state such as STOPPED or NONE, falls through
        // to playFromMediaId.
        if (prepared) {
            final MediaMetadataCompat nowPlaying = metadata.getValue();
            if (Intrinsics.areEqual((Object) mediaItem.getMediaId(),
                    nowPlaying != null ? (Object) nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) : null)) {
                // The state is read again; if it is null, both the pause and play branches are
                // skipped and the method returns.
                PlaybackStateCompat currentState = playbackState.getValue();
                if (currentState != null) {
                    final boolean isPrepared = (currentState.getState() == PlaybackStateCompat.STATE_BUFFERING)
                            || (currentState.getState() == PlaybackStateCompat.STATE_PLAYING);
                    if (isPrepared) {
                        if (forceRestart) {
                            player.getTransportControls().pause();
                        }
                        return;
                    }

                    // getActions() is tested as an action bit mask. Either PLAY is set, or PLAY_PAUSE is
                    // set while the state is PAUSED.
                    boolean actionPlay = (currentState.getActions() & PlaybackStateCompat.ACTION_PLAY) != 0L
                            || ((currentState.getActions() & PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
                            && currentState.getState() == PlaybackStateCompat.STATE_PAUSED);

                    if (actionPlay) {
                        player.getTransportControls().play();
                    }
                }
                return;
            }
        }

        // Reached when nothing is prepared or another item is current; the service is asked to
        // play this media id with no extras.
        player.getTransportControls().playFromMediaId(mediaItem.getMediaId(), null);
    }

    public final  LiveData<Resource<List<Song>>> getSongs() {
        return songs;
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
        player.getTransportControls().skipToNext();
    }

    public final void skipToPrevious() {
        player.getTransportControls().skipToPrevious();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        System.out.println("is cleared");
        // Uses the same id and callback as the constructor's subscribe, then disconnects the
        // browser for this view model.
        player.unsubscribe(
                "root_id",
                songsSubscription);
        player.disconnect();
    }

}
