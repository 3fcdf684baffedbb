package pl.norririo.library.lifecycledObject

/**
 * Wraps a one-off event sent through LiveData, so it is handled once even though LiveData gives
 * its last value again to every new observer (e.g. after a screen rotation).
 */
class LifecycledObject<out T>(private val content: T) {

    private var handled = false

    /**
     * The content on the first call, null on every later one.
     */
    fun consume(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
