package pl.norririo.treespot.questCommon.questTask

import pl.norririo.library.baseEntity.IdentifiableEntity

/**
 * A task to do at a quest station.
 */
interface BaseQuestTask : IdentifiableEntity {
    val id: QuestTaskId
}
