package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

/**
 * The moments of a quest the user is told about in a dialog.
 */
sealed class DialogType {

    /**
     * The user reached the quest's start.
     */
    object ARRIVED_AT_START : DialogType()

    /**
     * The user reached a station and may play its tasks.
     */
    object MOVE_TO_GAME : DialogType()

    /**
     * A station was done: the collected letters are now [newPassword], were [oldPassword].
     */
    data class PASSWORD(val newPassword: String, val oldPassword: String) : DialogType()
}
