package app.audio.player.music.exoplayer.extensions

import android.support.v4.media.MediaMetadataCompat
import app.media.mapper.SongMapper
import app.model.song.Song

/** The playing item's metadata as a Song: the same mapping as [SongMapper.toSong]. */
fun MediaMetadataCompat.toSong(): Song? = SongMapper.toSong(this)
