/*
 * Styles a TextView as a centred status label in its constructor, with a primary-coloured
 * background, accent-coloured text, equal padding on all sides and a minimum width.
 */
package pl.norririo.treespot.appQuest.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.setTextColorResource
import pl.norririo.treespot.appQuest.R

class QuestStatusView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    init {
        setBackgroundColor(loadColor(context, R.color.colorPrimary))
        val padding = dip(context, 2)
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // The minimum width keeps short status texts from shrinking the label.
        minWidth = dip(context, 100)
        setTextColorResource(this, R.color.colorAccent)
    }

}
