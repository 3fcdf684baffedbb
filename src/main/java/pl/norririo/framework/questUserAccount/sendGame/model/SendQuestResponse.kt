package pl.norririo.framework.questUserAccount.sendGame.model

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class SendQuestResponse {

    object Success : SendQuestResponse()

    /** No connection, or the server refused it (e.g. an expired session). */
    data class Failure(val failure: RequestFailure) : SendQuestResponse()

    data class ServerError(val code: Int) : SendQuestResponse()
}
