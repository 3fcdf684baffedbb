package pl.norririo.library.mvvm.architecture.lce

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class Lce<out T> {

    /** [loadingState] tells apart several kinds of loading; null when there is only one. */
    data class Loading(val loadingState: Any? = null) : Lce<Nothing>()

    data class Content<out T>(val content: T) : Lce<T>()

    data class Error(val failure: RequestFailure) : Lce<Nothing>()
}
