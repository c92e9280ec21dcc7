package com.jaltabex.presskit.exoplayer;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import j.s;
import j.z.c.l_2;

import java.util.List;

public final class MusicRepository {

	public final Object fetchCatalog(

			j.w.d_2<? super s> continuation) {
		throw null;
	}

	public final List<MediaMetadataCompat> getMetadataList() {
		throw null;
	}

	public final List<MediaBrowserCompat.MediaItem> getMediaItems() {
		throw null;
	}

	public final boolean registerCallback(l_2<? super Boolean, s> action) {
		throw null;
	}

}
