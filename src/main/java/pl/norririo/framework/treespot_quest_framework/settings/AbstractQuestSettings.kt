package pl.norririo.framework.treespot_quest_framework.settings

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo

/**
 * An app's look of its quests: map colours and markers, and the wording of the quest dialogs.
 */
abstract class AbstractQuestSettings {

    /**
     * Colour resources of a station's area on the map.
     */
    abstract val mapAreaFillColor: Int
    abstract val mapAreaStrokeColor: Int

    /**
     * Drawable of the quest's start marker.
     */
    abstract var startMarkerRes: Int

    /**
     * Drawable of a station whose tasks are done.
     */
    abstract val questGameVisitedMarker: Int

    abstract val ARRIVED_AT_START: DialogInfo

    abstract val MOVE_TO_GAME: DialogInfo

    /** The dialog showing the letters collected after a station: [newPassword], before it [oldPassword]. */
    abstract fun getPasswordType(newPassword: String, oldPassword: String): DialogInfo
}
