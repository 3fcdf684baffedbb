package pl.norririo.library.lifecycledObject

class LifecycledObject<out T>(private val content: T) {

    private var handled = false

    fun consume(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
