package pl.norririo.library.lifecycledObject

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
