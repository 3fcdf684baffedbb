package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.baseEntity.Entity

/**
 * Every construction, including copy(), takes the next counter value as its entity id.
 */
data class Ranking(
    val login: String,
    val score: Int,
    val no: Int,
) : Entity(Ranking.id++) {

    companion object {
        // Shared counter handing out a new entity id to every created ranking entry
        var id = 0
    }
}
