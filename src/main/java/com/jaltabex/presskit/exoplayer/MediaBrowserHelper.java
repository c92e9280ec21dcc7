package com.jaltabex.presskit.exoplayer;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

/**
 * Helper class for a media browser connection.
 */
public final class MediaBrowserHelper {

	/**
	 * @param parentId The media ID of the parent media item to be subscribed to.
	 */
	public final void subscribe(String parentId, MediaBrowserCompat.n callback) {
		throw null;
	}

	public final MediaControllerCompat.g_2 getTransportControls() {
		throw null;
	}

}
