package pl.norririo.framework.core_treespot_framework.update

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class UpdateTimeResponse {

    /** Update time in seconds of each database's server data, by database key. */
    data class Success(val updateTimeModel: Map<String, Long>) : UpdateTimeResponse()

    data class Error(val failure: RequestFailure) : UpdateTimeResponse()
}
