package app.media.mapper;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import app.model.song.Song;
import kotlin.jvm.internal.Intrinsics;

public final class SongMapper {
    /**
     * Returns null when getDescription() yields null, and a null media id becomes an empty id, so the Song id is
     * never null.
     */
    public static final Song toSong(MediaMetadataCompat mediaMetadataCompat) {
        Intrinsics.checkParameterIsNotNull(mediaMetadataCompat, "$this$toSong");
        MediaDescriptionCompat description = mediaMetadataCompat.getDescription();
        if (description != null) {
            String mediaId = description.getMediaId();
            if (mediaId == null) {
                mediaId = "";
            }
            // String.valueOf turns each null value into the text "null" rather than passing null
            // on.
            return new Song(mediaId, String.valueOf(description.getTitle()), String.valueOf(description.getSubtitle()), String.valueOf(description.getMediaUri()), String.valueOf(description.getIconUri()), null, null, 96, null);
        }
        return null;
    }
}
