package pl.norririo.library.mvvm.architecture.result

interface ViewResult<S> {
    fun toViewState(lastState: S): S
}
