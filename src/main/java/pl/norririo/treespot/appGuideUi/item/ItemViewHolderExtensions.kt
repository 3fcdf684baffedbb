/*
 * Extension helpers that fill a list item's views from an entity. They load a large thumbnail
 * photo, set the trimmed name, and show the distance from the last cached device location to the
 * entity's position. Each helper is bound to the interface it reads, so a view holder uses only
 * the ones its item type implements.
 */
package pl.norririo.treespot.appGuideUi.item

import android.widget.ImageView
import android.widget.TextView

import com.github.coneys.coroutineLocation.provider.lastCachedLocation
import com.github.coneys.coroutineLocation.state.LocationState

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

fun <T: Photographed> BaseViewHolder<T>.loadItemImage(entity: T, photoView: ImageView?) {
    // A null view skips loading. The no_photo drawable serves as both the placeholder and the
    // error image.
    photoView?.let {
        entity.getThumbPhoto(ImageSize.XXLARGE)
            .load(it)
            .errorRes(R.drawable.no_photo)
            .addPlaceholder(R.drawable.no_photo)
            .loadInto(it)
    }
}

fun <T: Named> BaseViewHolder<T>.loadItemName(entity: T, nameView: TextView) {
    nameView.text = entity.name.trim()
}

fun <T: Positionable> BaseViewHolder<T>.loadLocation(
    entity: T,
    distanceText: TextView?,
    distanceArrow: ImageView? = null,
) {
    // Without a distance view nothing changes, and the arrow is left as it was.
    distanceText?.run {
        // Only a successfully cached location is used to show the distance
        val location = (lastCachedLocation as? LocationState.Success)?.location?.toLatLngAlt()

        if (location == null) {
            hideView()
            distanceArrow?.hideView()
        }
        else {
            showView()
            distanceArrow?.showView()
            // The fraction is dropped before formatting, so a distance of 1234.9 becomes
            // Meter(1234).
            text = Meter(location.distanceToPoint(entity.position).toLong())
                .toString(Meter.textKmMeterFormatter)
        }
    }
}
