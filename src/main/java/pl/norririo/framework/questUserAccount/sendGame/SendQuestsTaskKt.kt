@file:JvmName("SendQuestsTaskKt")

package pl.norririo.framework.questUserAccount.sendGame

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R

/**
 * The label string is resolved once, at initialization; progress is determinate.
 */
val sendingQuestsTask = TaskState(TreespotApplication.getString(R.string.sending_outdoor_games), isIndeterminate = false)
