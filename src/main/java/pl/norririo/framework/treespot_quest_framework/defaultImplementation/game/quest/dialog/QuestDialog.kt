/*
 * Builds and shows a MaterialDialog from a DialogInfo, adding the message, negative button and
 * icon only when they are present. For a password dialog it shows the password with the newly
 * gained characters in bold.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import com.afollestad.materialdialogs.MaterialDialog

object QuestDialog {

    fun show(context: Context, info: DialogInfo, onPositive: () -> Unit = {}, onNegative: () -> Unit = {}): MaterialDialog {
        val builder = MaterialDialog.Builder(context)
            .title(info.titleRes)
            .positiveText(info.textPositiveButton)
            .onPositive { _, _ -> onPositive() }
            .cancelListener { onNegative() }
        info.msgRes?.let { builder.content(it) }
        (info.type as? DialogType.PASSWORD)?.let { builder.content(passwordText(it)) }
        info.textNegativeButton?.let { text -> builder.negativeText(text).onNegative { _, _ -> onNegative() } }
        info.drawableIcon?.let { builder.iconRes(it) }
        return builder.show()
    }

    @Suppress("DEPRECATION")
    private fun passwordText(password: DialogType.PASSWORD): CharSequence {
        val old = password.oldPassword
        val new = password.newPassword
        // Example: old "ab" and new "abcd" keep "ab" plain and put "cd" in bold. Both parts are
        // HTML-encoded before the tags are added, so password characters cannot become markup.
        val kept = new.commonPrefixWith(old)
        val html = TextUtils.htmlEncode(kept) + "<b>" + TextUtils.htmlEncode(new.substring(kept.length)) + "</b>"
        return Html.fromHtml(html)
    }
}
