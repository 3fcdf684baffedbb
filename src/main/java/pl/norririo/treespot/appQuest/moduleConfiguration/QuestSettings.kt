/*
 * Supplies the app's resource choices to the quest framework as a single object. These are map
 * colours and marker drawables given as resource IDs, plus DialogInfo setups for arriving at the
 * start, finding tasks and password messages.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.treespot.appQuest.R

object QuestSettings : AbstractQuestSettings() {
    override val mapAreaFillColor: Int = R.color.mapAreaFillColor
    override val mapAreaStrokeColor: Int = R.color.mapAreaStrokeColor
    /**
     * Unlike the other IDs this one is a var, so code holding the settings can change the start
     * marker at runtime.
     */
    override var startMarkerRes: Int = R.drawable.quest_start_marker
    override val questGameVisitedMarker: Int = R.drawable.quest_marker_visited
    override val ARRIVED_AT_START = DialogInfo(
        type = DialogType.ARRIVED_AT_START,
        titleRes = R.string.welcome_to_the_start,
        msgRes = R.string.msg_quest_start,
        textPositiveButton =  R.string.yes_start,
        drawableIcon = R.drawable.ic_quest_start
    )
    /**
     * Unlike ARRIVED_AT_START, this dialog also sets a negative button.
     */
    override val MOVE_TO_GAME = DialogInfo(
        type = DialogType.MOVE_TO_GAME,
        titleRes = R.string.you_have_found_tasks,
        msgRes = R.string.msg_start_quest_game,
        textPositiveButton =  R.string.tasks,
        textNegativeButton =  R.string.not_now,
        drawableIcon = R.drawable.ic_quest_game_start
    )

    /**
     * Builds a new DialogInfo on each call, carrying both passwords inside the PASSWORD type. Its
     * single button uses the platform's built-in OK string.
     */
    override fun getPasswordType(newPassword: String, oldPassword: String): DialogInfo =
        DialogInfo(
            type = DialogType.PASSWORD(newPassword, oldPassword),
            titleRes = R.string.msg_new_letters,
            textPositiveButton = android.R.string.ok
        )
}
