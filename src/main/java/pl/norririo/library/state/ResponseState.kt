package pl.norririo.library.state

/**
 * State of a request shown by a screen.
 */
sealed class ResponseState {
    object SUCCESS : ResponseState()
    object LOADING : ResponseState()
    class FAILURE(val errorMessage: String) : ResponseState()
}
