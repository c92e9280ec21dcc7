package app.presskit.main.util

/** A value observed once: the first call of [getContentIfNotHandled] takes it, later ones get null. */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }
}
