/*
 * Runs the media playback service. onCreate starts the catalog fetch on a main-thread coroutine
 * scope, publishes an active media session, and connects the injected ExoPlayer to it through a
 * MediaSessionConnector. Play requests from the session reach the player through the playback
 * preparer. Next and previous use the queue navigator, which reads descriptions from the same
 * metadataList the player was loaded from. The first root load that finds songs also fills the
 * player, paused at the first song. onDestroy cancels the scope, then releases the session and
 * then the player.
 */
package com.jaltabex.presskit.exoplayer

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.jaltabex.presskit.exoplayer.playback.MediaPlaybackPreparer
import com.jaltabex.presskit.exoplayer.playback.MusicNotificationListener
import com.jaltabex.presskit.exoplayer.playback.PlayerEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The music service: a media browser service whose root ("root_id") lists the songs of
 * [MusicRepository], played by an ExoPlayer behind a media session (MediaSessionConnector, with
 * [MediaPlaybackPreparer] for play-from-media-id and a queue navigator for next/previous) and shown
 * in the player notification ([MusicPlayerController]). BaseMusicService injects [exoPlayer],
 * [dataSourceFactory] and [musicRepository] before onCreate.
 */
open class MusicService : BaseMusicService() {

    lateinit var exoPlayer: SimpleExoPlayer
    lateinit var dataSourceFactory: DataSource.Factory
    lateinit var musicRepository: MusicRepository

    /**
     * The Main dispatcher runs the fetch's continuation on the main thread. SupervisorJob keeps
     * one failed child from cancelling the whole scope. onDestroy cancels everything in it.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector
    private lateinit var musicPlayerController: MusicPlayerController
    private lateinit var playerEventListener: PlayerEventListener

    /** Whether the service runs in the foreground (set by the notification listener). */
    var isForegroundService = false

    /**
     * Set by the first ready root load that prepares the player. Later root loads still send items
     * but leave current playback alone.
     */
    private var isPlayerInitialized = false

    override fun onCreate() {
        super.onCreate()
        serviceScope.launch {
            musicRepository.fetchCatalog()
        }
        // Null when the package has no launch intent; setSessionActivity then receives null. The
        // mutability flag is one the platform requires for PendingIntents on newer API levels.
        val activityIntent = packageManager?.getLaunchIntentForPackage(packageName)?.let {
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        mediaSession = MediaSessionCompat(this, SERVICE_TAG).apply {
            setSessionActivity(activityIntent)
            isActive = true
        }
        // Browser clients connect to the session through this token, so it is set in onCreate
        // before any client is answered.
        sessionToken = mediaSession.sessionToken

        musicPlayerController = MusicPlayerController(
            this, mediaSession.sessionToken, MusicNotificationListener(this)) {}

        // Whatever metadata the preparer resolves, the player is rebuilt from the whole
        // metadataList and starts playing. This keeps player window indices equal to metadataList
        // indices.
        val playbackPreparer = MediaPlaybackPreparer(musicRepository) { metadata ->
            preparePlayer(musicRepository.metadataList, metadata, true)
        }
        mediaSessionConnector = MediaSessionConnector(mediaSession)
        mediaSessionConnector.setPlaybackPreparer(playbackPreparer)
        mediaSessionConnector.setQueueNavigator(MusicQueueNavigator())
        mediaSessionConnector.setPlayer(exoPlayer)

        playerEventListener = PlayerEventListener(this, applicationContext)
        exoPlayer.addListener(playerEventListener)
        musicPlayerController.attachPlayer(exoPlayer)
    }

    /**
     * TimelineQueueNavigator asks for one description per timeline window. windowIndex indexes
     * metadataList directly, which matches only while the player holds the list preparePlayer
     * loaded, in the same order.
     */
    private inner class MusicQueueNavigator : TimelineQueueNavigator(mediaSession) {
        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat =
            musicRepository.metadataList[windowIndex].description
    }

    /** Puts every song in the player and starts at [itemToPlay] (the first when null). */
    private fun preparePlayer(songs: List<MediaMetadataCompat>, itemToPlay: MediaMetadataCompat?, playNow: Boolean) {
        // indexOf returns -1 for an item not in songs, and coerceAtLeast turns that into 0. For
        // example, songs [a, b, c] with itemToPlay c gives 2; with an unlisted item it gives 0.
        val index = if (itemToPlay == null) 0 else songs.indexOf(itemToPlay).coerceAtLeast(0)
        val factory = ProgressiveMediaSource.Factory(dataSourceFactory)
        // setMediaSources replaces the whole queue in list order. Each song becomes a progressive
        // source that reads through dataSourceFactory.
        exoPlayer.setMediaSources(songs.map { song ->
            factory.createMediaSource(
                MediaItem.Builder()
                    .setMediaId(song.description.mediaId.orEmpty())
                    .setUri(song.description.mediaUri)
                    .setMediaMetadata(MediaMetadata.Builder().setTitle(song.description.title?.toString()).build())
                    .build())
        })
        exoPlayer.prepare()
        // The seek after prepare picks the starting window at position 0. playWhenReady then
        // decides whether sound starts; onLoadChildren passes false, so it does not.
        exoPlayer.seekTo(index, 0L)
        exoPlayer.playWhenReady = playNow
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Called when the user removes the app's task. Playback stops, but nothing here stops the
        // service.
        exoPlayer.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling first drops an unfinished catalog fetch before the session and player are
        // released.
        serviceScope.cancel()
        mediaSession.isActive = false
        mediaSession.release()
        // The listener is removed before release, so it gets no further callbacks from a released
        // player.
        exoPlayer.removeListener(playerEventListener)
        exoPlayer.release()
    }

    override fun generatedComponent(): Any = component

    /**
     * Every client gets the same root with no extras, whatever its package or uid.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(MEDIA_ROOT_ID, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        when (parentId) {
            MEDIA_ROOT_ID -> {
                // The callback may run now or later. If registerCallback reports that no result
                // was sent yet, detach must be called before onLoadChildren returns so that
                // sendResult is allowed later. MediaBrowserServiceCompat rejects a late send that
                // was not detached.
                val resultsSent = musicRepository.registerCallback { isInitialized ->
                    if (isInitialized) {
                        result.sendResult(musicRepository.mediaItems)
                        if (!isPlayerInitialized && musicRepository.metadataList.isNotEmpty()) {
                            // This runs only on the first ready load with songs. It queues every
                            // song paused at index 0, so a later play command has a queue.
                            preparePlayer(musicRepository.metadataList, musicRepository.metadataList[0], false)
                            isPlayerInitialized = true
                        }
                    } else {
                        // When the repository reports that it is not initialized, the client
                        // receives null instead of a child list.
                        result.sendResult(null)
                    }
                }
                if (!resultsSent) {
                    result.detach()
                }
            }
            else -> result.sendResult(null)
        }
    }

    companion object {
        const val MEDIA_ROOT_ID = "root_id"
        private const val SERVICE_TAG = "MusicService"
    }
}
