package com.jaltabex.presskit.exoplayer;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Helper class for a media browser connection.
 * It connects to the music service at once, and once connected follows its media session: the
 * playback state and the playing item's metadata as LiveData, the commands through the transport
 * controls.
 */
public final class MediaBrowserHelper {

	private final Context context;
	private final MediaBrowserCompat mediaBrowser;
	private final MutableLiveData<PlaybackStateCompat> playbackState = new MutableLiveData<>();
	private final MutableLiveData<MediaMetadataCompat> metadata = new MutableLiveData<>();
	private MediaControllerCompat mediaController;

	public MediaBrowserHelper(Context context, ComponentName serviceComponent) {
		this.context = context;
		this.mediaBrowser = new MediaBrowserCompat(context, serviceComponent, new ConnectionCallback(), null);
		mediaBrowser.connect();
	}

	/**
	 * @param parentId The media ID of the parent media item to be subscribed to.
	 */
	public final void subscribe(String parentId, MediaBrowserCompat.SubscriptionCallback callback) {
		mediaBrowser.subscribe(parentId, callback);
	}

	/** Ends the subscription that callback was given to. */
	public final void unsubscribe(String parentId, MediaBrowserCompat.SubscriptionCallback callback) {
		mediaBrowser.unsubscribe(parentId, callback);
	}

	/** The session's controls; null until the browser has connected. */
	public final MediaControllerCompat.TransportControls getTransportControls() {
		return mediaController != null ? mediaController.getTransportControls() : null;
	}

	public final LiveData<PlaybackStateCompat> getPlaybackState() {
		return playbackState;
	}

	public final LiveData<MediaMetadataCompat> getMetadata() {
		return metadata;
	}

	/** Ends the connection (the service may then stop). */
	public final void disconnect() {
		mediaBrowser.disconnect();
	}

	private final class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
		@Override
		public void onConnected() {
			mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
			mediaController.registerCallback(new ControllerCallback());
			if (mediaController.getPlaybackState() != null) playbackState.postValue(mediaController.getPlaybackState());
			if (mediaController.getMetadata() != null) metadata.postValue(mediaController.getMetadata());
		}
	}

	private final class ControllerCallback extends MediaControllerCompat.Callback {
		@Override
		public void onPlaybackStateChanged(PlaybackStateCompat state) {
			playbackState.postValue(state);
		}

		@Override
		public void onMetadataChanged(MediaMetadataCompat newMetadata) {
			metadata.postValue(newMetadata);
		}
	}

}
