/*
 * Image view that shows a fixed small flowers drawable, inset by 16 dip on the left and right.
 */
package pl.norririo.treespot.applicationCoreUi

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import pl.norririo.library.view_utils_library.dip

class Divider(context: Context, attributeSet: AttributeSet?) : ImageView(context,attributeSet){

    init{
        setImageResource(R.drawable.ic_flowers_small_full)
        // Padding goes through dip so the inset scales with screen density.
        setPadding(context.dip(16),0,context.dip(16),0)
    }

}
