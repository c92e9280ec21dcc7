package app.audio.player.util

/** State of a [app.presskit.main.util.Resource]. */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
