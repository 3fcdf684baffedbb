package pl.norririo.framework.questUserAccount.sendGame.model

import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * How sending a finished quest went.
 */
sealed class SendQuestResponse {

    object Success : SendQuestResponse()

    /**
     * Not sent: no connection, or the server refused it (e.g. an expired session).
     */
    data class Failure(val failure: RequestFailure) : SendQuestResponse()

    /**
     * The server failed with status [code].
     */
    data class ServerError(val code: Int) : SendQuestResponse()
}
