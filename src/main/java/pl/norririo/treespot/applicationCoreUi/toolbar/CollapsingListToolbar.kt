/*
 * Toolbar that takes the theme's toolbarStyle attribute as its default style and then forces a
 * white background.
 */
package pl.norririo.treespot.applicationCoreUi.toolbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.Toolbar

import pl.norririo.treespot.applicationCoreUi.R

class CollapsingListToolbar(context: Context, attributeSet: AttributeSet?) :
	Toolbar(context, attributeSet, R.attr.toolbarStyle) {

	init {
		// This runs after the superclass constructor has applied the style, so it overrides any
		// background the style sets.
		setBackgroundColor(Color.WHITE)
	}

}
