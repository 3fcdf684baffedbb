/*
 * Collapsing list toolbar with a white background whose layout also holds a ListFilterView. The
 * view is exposed so callers can bind the filter and set its click handler.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterView

class CollapsingListToolbarWithFilter(context: Context, attrs: AttributeSet):
    AbstractApplicationToolbar(context, attrs, R.layout.collapsing_list_toolbar_with_filter) {

    init {
        setBackgroundColor(Color.WHITE)
    }

    val listFilterView: ListFilterView = findViewById(R.id.toolbar_list_filter_view)
}
