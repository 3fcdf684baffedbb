/*
 * The common contract of quest tasks: an identifiable entity with a QuestTaskId.
 */
package pl.norririo.treespot.questCommon.questTask

import pl.norririo.library.baseEntity.IdentifiableEntity

interface BaseQuestTask : IdentifiableEntity {
    val id: QuestTaskId
}
