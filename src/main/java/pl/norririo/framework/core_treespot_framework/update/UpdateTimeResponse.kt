package pl.norririo.framework.core_treespot_framework.update

import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * The server's answer to the update-time request.
 */
sealed class UpdateTimeResponse {

    /**
     * [updateTimeModel]: update time in seconds of each database's server data, by database key.
     */
    data class Success(val updateTimeModel: Map<String, Long>) : UpdateTimeResponse()

    data class Error(val failure: RequestFailure) : UpdateTimeResponse()
}
