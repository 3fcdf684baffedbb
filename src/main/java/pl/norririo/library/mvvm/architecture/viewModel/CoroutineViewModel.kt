package pl.norririo.library.mvvm.architecture.viewModel

abstract class CoroutineViewModel : BaseCoroutineViewModel() {

    private var started = false

    fun start() {
        if (started) return
        started = true
        doStart()
    }

    protected abstract fun doStart()
}
