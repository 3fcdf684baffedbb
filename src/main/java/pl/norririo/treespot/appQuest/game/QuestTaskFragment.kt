/*
 * The quest app's task screen; all behaviour comes from AbstractQuestTaskFragment, with nothing
 * added.
 */
package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment

class QuestTaskFragment : AbstractQuestTaskFragment()
