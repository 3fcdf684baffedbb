package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

sealed class DialogType {

    object ARRIVED_AT_START : DialogType()

    /** The user reached a station and may play its tasks. */
    object MOVE_TO_GAME : DialogType()

    data class PASSWORD(val newPassword: String, val oldPassword: String) : DialogType()
}
