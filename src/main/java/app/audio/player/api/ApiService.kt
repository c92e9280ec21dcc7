package app.audio.player.api

import app.api.AppSession

/**
 * What the audio host wants with an article's stream: the issue's title header and the signed-in
 * user's access token (sent as a bearer token by MediaService).
 */
class ApiService private constructor() {

    fun buildTitleHeaders(issueTitle: String?): Map<String, String> =
        mapOf("title" to issueTitle.orEmpty(), "Referer" to "https://api.kiosk.example")

    /** The signed-in user's access token; empty when nobody is signed in. */
    fun getAccessToken(): String {
        val user = AppSession.companion.getUser() ?: return ""
        return user.accessToken.orEmpty().ifEmpty { user.token.orEmpty() }
    }

    companion object {
        @JvmField
        val apiCalls = ApiService()
    }
}
