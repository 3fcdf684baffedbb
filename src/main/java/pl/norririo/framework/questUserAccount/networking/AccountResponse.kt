package pl.norririo.framework.questUserAccount.networking

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class AccountResponse<out T> {

    data class Success<T>(val value: T) : AccountResponse<T>()

    /** The server refused, saying why in [errors] (e.g. a wrong password). */
    data class Rejected(val errors: List<String>) : AccountResponse<Nothing>()

    data class Failure(val failure: RequestFailure) : AccountResponse<Nothing>()
}
