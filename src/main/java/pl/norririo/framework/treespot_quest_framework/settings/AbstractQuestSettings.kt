package pl.norririo.framework.treespot_quest_framework.settings

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo

abstract class AbstractQuestSettings {

    /** Colour resources of a station's area on the map. */
    abstract val mapAreaFillColor: Int
    abstract val mapAreaStrokeColor: Int

    abstract var startMarkerRes: Int

    /** Drawable of a station whose tasks are done. */
    abstract val questGameVisitedMarker: Int

    abstract val ARRIVED_AT_START: DialogInfo

    abstract val MOVE_TO_GAME: DialogInfo

    /** The dialog showing the letters collected after a station: [newPassword], before it [oldPassword]. */
    abstract fun getPasswordType(newPassword: String, oldPassword: String): DialogInfo
}
