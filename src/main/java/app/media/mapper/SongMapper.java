package app.media.mapper;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import app.model.song.Song;
import kotlin.jvm.internal.Intrinsics;

public final class SongMapper {
    /**
     * Returns null when e() yields null, and a null f() becomes an empty id, so the Song id is
     * never null.
     */
    public static final Song toSong(MediaMetadataCompat mediaMetadataCompat) {
        Intrinsics.checkParameterIsNotNull(mediaMetadataCompat, "$this$toSong");
        MediaDescriptionCompat description = mediaMetadataCompat.e();
        if (description != null) {
            String mediaId = description.f();
            if (mediaId == null) {
                mediaId = "";
            }
            // String.valueOf turns each null value into the text "null" rather than passing null
            // on.
            return new Song(mediaId, String.valueOf(description.i()), String.valueOf(description.h()), String.valueOf(description.g()), String.valueOf(description.d()), null, null, 96, null);
        }
        return null;
    }
}
