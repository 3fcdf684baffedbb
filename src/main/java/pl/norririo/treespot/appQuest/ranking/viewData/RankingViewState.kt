/*
 * Ranking screen state: loading, error and success flags, an optional request failure and optional
 * ranked users, each with a default.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure

data class RankingViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val error: RequestFailure? = null,
    val ranking: List<UserRanking>? = null
)
