/*
 * Builds a map item's cloud view as one inflated row that shows the item's name.
 */
package pl.norririo.framework.core_treespot_framework.router.cloud

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import library.admistad.pl.map_library.Cloud.BaseCloudView
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.model.MapItem

class SimpleItemCloudView<T : MapItem>(container: FrameLayout) : BaseCloudView<T>(container) {

    override var duration: Long = 0
    override fun prepareView(item: T): View {
        // With a null root, the row's root layout attributes are ignored, and each call inflates a
        // fresh view.
        val view = inflater.inflate(R.layout.row_cloud_view, null)
        val nameView: TextView = view.findViewById(R.id.name)
        nameView.text = item.itemName
        return view
    }
}
