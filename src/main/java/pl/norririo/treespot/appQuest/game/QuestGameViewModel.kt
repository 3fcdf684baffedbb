/*
 * The quest app's game view model; all behaviour comes from GameViewModel, with nothing added.
 */
package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel

class QuestGameViewModel : GameViewModel()
