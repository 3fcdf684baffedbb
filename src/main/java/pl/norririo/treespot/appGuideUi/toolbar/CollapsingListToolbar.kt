/*
 * Toolbar built from the collapsing_list_toolbar layout and given a white background after the
 * base class inflates it.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import pl.norririo.treespot.appGuideUi.R

class CollapsingListToolbar(context: Context, attrs: AttributeSet):
    AbstractApplicationToolbar(context, attrs, R.layout.collapsing_list_toolbar) {

    init {
        setBackgroundColor(Color.WHITE)
    }
}
