package app.audio.player.media

import app.model.song.Song
import app.presskit.main.issue.Issue
import com.jaltabex.presskit.exoplayer.MusicService

/**
 * The audio player service of an issue (declared in the manifest; browsed by MainViewModel's
 * MediaBrowserHelper, stopped by AudioActivity). It plays [songs] with MusicService's ExoPlayer,
 * sending [getHeaders] and the access token with each stream. AudioActivity hands it the issue
 * before the service starts, through the statics below; the issue's meta also fills
 * [Issue.current] for the songs home.
 */
class MediaService : MusicService() {

    companion object {
        @JvmField
        var songs: List<Song> = ArrayList()

        private var headers: Map<String, String> = emptyMap()
        private var accessToken = ""
        private var issueTitle = ""
        private var key = ""

        /** The folder the issue's files are read from, under the app's files (downloads/<key>). */
        @JvmStatic
        val path: String
            get() = "downloads/$key"

        /** Starts a new issue: no songs, no headers, a blank [Issue.current]. */
        @JvmStatic
        fun prepare() {
            songs = ArrayList()
            headers = emptyMap()
            accessToken = ""
            issueTitle = ""
            key = ""
            Issue.current = Issue()
        }

        @JvmStatic
        fun setHeaders(titleHeaders: Map<String, String>) {
            headers = titleHeaders
        }

        /** The headers of a stream request, with the bearer token when there is one. */
        @JvmStatic
        fun getHeaders(): Map<String, String> =
            if (accessToken.isEmpty()) headers else headers + ("Authorization" to "Bearer $accessToken")

        @JvmStatic
        fun setAccessToken(token: String) {
            accessToken = token
        }

        @JvmStatic
        fun setIssueTitle(title: String) {
            issueTitle = title
        }

        @JvmStatic
        fun getIssueTitle(): String = issueTitle

        @JvmStatic
        fun setIssueNumber(number: String) {
            Issue.current.number = number
        }

        @JvmStatic
        fun setDescription(description: String) {
            Issue.current.description = description
        }

        @JvmStatic
        fun setDate(date: String) {
            Issue.current.date = date
        }

        /** What kind of audio this is, shown as its name on the songs home: the issue's name. */
        @JvmStatic
        fun setType(type: String) {
            Issue.current.name = type
        }

        @JvmStatic
        fun setTitleRef(ref: String) {
            Issue.current.titleId = ref
        }

        @JvmStatic
        fun setTitleColor(color: String) {
            Issue.current.color = color
        }

        @JvmStatic
        fun setKey(issueKey: String) {
            key = issueKey
            Issue.current.issueId = issueKey
        }

        @JvmStatic
        fun getKey(): String = key
    }
}
