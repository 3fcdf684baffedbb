/*
 * A vertical view built in code from a Shortcut. It inflates view_shortcut into itself, then fills
 * the title, loads the icon and forwards clicks to the shortcut's action.
 */
package pl.norririo.treespot.appGuideUi.shortcut

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.R

class ShortcutView(context: Context, shortcut: Shortcut) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        // With attachToRoot set to true, the layout's views become children of this view, so the
        // findViewById calls below find them.
        layoutInflater.inflate(R.layout.view_shortcut, this, true)
        findViewById<TextView>(R.id.shortcut_title).setText(shortcut.titleRes)
        val icon = findViewById<ImageView>(R.id.shortcut_icon)
        shortcut.icon.load(icon).loadInto(icon)
        onClick { shortcut.onClick() }
    }
}
