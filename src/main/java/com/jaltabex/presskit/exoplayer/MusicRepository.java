package com.jaltabex.presskit.exoplayer;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import app.audio.player.media.MediaService;
import app.model.song.Song;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs MusicService plays: the articles that AudioActivity handed to MediaService,
 * as media metadata (id, title, the listen URL as media URI, the thumbnail as icon URI) and as the
 * media browser's playable items.
 */
public final class MusicRepository {

	private enum State { CREATED, INITIALIZING, INITIALIZED, ERROR }

	private final List<Function1<? super Boolean, Unit>> onReadyListeners = new ArrayList<>();
	private List<MediaMetadataCompat> metadataList = new ArrayList<>();
	private State state = State.CREATED;

	/** Reads MediaService's songs (it completes at once, so it never suspends); no songs is an error. */
	public final Object fetchCatalog(

			Continuation<? super Unit> continuation) {
		setState(State.INITIALIZING);
		List<MediaMetadataCompat> list = new ArrayList<>();
		for (Song song : MediaService.songs) {
			list.add(new MediaMetadataCompat.Builder()
					.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.getMediaId())
					.putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle())
					.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, song.getTitle())
					.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, song.getSubtitle())
					.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, song.getSongUrl())
					.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, song.getImageUrl())
					.build());
		}
		metadataList = list;
		setState(list.isEmpty() ? State.ERROR : State.INITIALIZED);
		return Unit.INSTANCE;
	}

	public final List<MediaMetadataCompat> getMetadataList() {
		return metadataList;
	}

	public final List<MediaBrowserCompat.MediaItem> getMediaItems() {
		List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
		for (MediaMetadataCompat metadata : metadataList) {
			items.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
		}
		return items;
	}

	/**
	 * Runs action with whether the songs loaded, at once when the loading has ended (and returns
	 * true), or when it ends (and returns false).
	 */
	public final boolean registerCallback(Function1<? super Boolean, Unit> action) {
		if (state == State.CREATED || state == State.INITIALIZING) {
			onReadyListeners.add(action);
			return false;
		}
		action.invoke(state == State.INITIALIZED);
		return true;
	}

	private void setState(State newState) {
		state = newState;
		if (newState == State.INITIALIZED || newState == State.ERROR) {
			List<Function1<? super Boolean, Unit>> listeners = new ArrayList<>(onReadyListeners);
			onReadyListeners.clear();
			for (Function1<? super Boolean, Unit> listener : listeners) {
				listener.invoke(newState == State.INITIALIZED);
			}
		}
	}

}
