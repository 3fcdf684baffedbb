/*
 * One ranked user row whose Entity id is taken from a shared counter that each construction then
 * increments.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

import pl.norririo.library.baseEntity.Entity

data class UserRanking(
    val login: String,
    val score: Int,
    val no: Int,
    val isUser: Boolean
) : Entity(id) {
    
    companion object {
        var id: Int = 0
    }
    
    /**
     * Runs after Entity has received the current counter, so the first instance gets id 0 and the
     * second gets 1.
     */
    init {
        UserRanking.id++
    }
}
