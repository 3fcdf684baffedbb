/*
 * An image view that shows the favourite heart drawable, set once at construction. The
 * context-and-attrs constructor lets it be inflated from XML.
 */
package pl.norririo.treespot.appGuideUi.favourites

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

import pl.norririo.treespot.appGuideUi.R

class FavouritesView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.ic_favourite_heart)
    }
}
