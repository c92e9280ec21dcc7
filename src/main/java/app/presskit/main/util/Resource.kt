package app.presskit.main.util

import app.audio.player.util.Status

/** Data with the state of its loading: the songs of the media browser, or a command's result. */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        @JvmStatic
        fun <T> success(data: T?) = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        fun <T> error(message: String, data: T?) = Resource(Status.ERROR, data, message)

        @JvmStatic
        fun <T> loading(data: T?) = Resource(Status.LOADING, data, null)
    }
}
