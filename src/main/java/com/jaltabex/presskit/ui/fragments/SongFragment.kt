/*
 * Shows the song currently held by the activity-wide MainViewModel. Each metadata update that
 * converts to a Song sets the title and loads the cover image from app storage. Each playback
 * state update swaps the play/pause icon. The last Song is kept so that a play/pause tap can pass
 * it back to the view model.
 */
package com.jaltabex.presskit.ui.fragments

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.audio.player.R
import app.audio.player.media.MediaService
import app.audio.player.music.exoplayer.extensions.toSong
import app.model.song.Song
import com.bumptech.glide.Glide
import com.jaltabex.presskit.ui.viewmodel.MainViewModel
import java.io.File

/**
 * The current song (destination of the audio screen's globalActionToSongFragment): its cover and
 * title, play/pause, previous and next, through the activity's MainViewModel.
 */
class SongFragment : Fragment(R.layout.fragment_song) {

    /**
     * Null until the first metadata that converts to a Song, so play/pause taps before then do
     * nothing.
     */
    private var currentSong: Song? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        val playPause = view.findViewById<ImageView>(R.id.ivPlayPauseDetail)

        // Null metadata, or metadata that gives no Song, leaves the screen and currentSong as they
        // were.
        mainViewModel.metadata.observe(viewLifecycleOwner) { metadata ->
            val song = metadata?.toSong() ?: return@observe
            currentSong = song
            view.findViewById<TextView>(R.id.tvSongName).text = song.title
            // The cover path is filesDir, then MediaService.path, then images, then songUrl with
            // .jpg. songUrl is used here as a file name, not as a URL.
            val cover = File(requireContext().filesDir, MediaService.path + File.separator + "images" + File.separator + song.songUrl + ".jpg")
            Glide.with(this).load(cover).into(view.findViewById(R.id.ivSongImage))
        }
        mainViewModel.playbackState.observe(viewLifecycleOwner) { state ->
            val playing = state?.state == PlaybackStateCompat.STATE_PLAYING || state?.state == PlaybackStateCompat.STATE_BUFFERING
            playPause.setImageResource(if (playing) R.drawable.ic_pause else R.drawable.ic_play)
        }
        playPause.setOnClickListener { currentSong?.let { mainViewModel.playMediaItem(it, true) } }
        view.findViewById<View>(R.id.ivSkipPrevious).setOnClickListener { mainViewModel.skipToPrevious() }
        view.findViewById<View>(R.id.ivSkip).setOnClickListener { mainViewModel.skipToNext() }
    }
}
