/*
 * Outcome of a request: success, loading, or failure with an error message.
 */
package pl.norririo.library.state

sealed class ResponseState {
    object SUCCESS : ResponseState()
    object LOADING : ResponseState()
    class FAILURE(val errorMessage: String) : ResponseState()
}
