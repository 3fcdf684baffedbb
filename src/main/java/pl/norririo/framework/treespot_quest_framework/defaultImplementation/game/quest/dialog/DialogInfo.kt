/*
 * Describes a quest dialog by string and drawable resource ids; the nullable parts are left out of
 * the dialog when they are null.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class DialogInfo(
    val type: DialogType,
    @StringRes val titleRes: Int,
    @StringRes val msgRes: Int? = null,
    @StringRes val textPositiveButton: Int,
    @StringRes val textNegativeButton: Int? = null,
    @DrawableRes val drawableIcon: Int? = null,
)
