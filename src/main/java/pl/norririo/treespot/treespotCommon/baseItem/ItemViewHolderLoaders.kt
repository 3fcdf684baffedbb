/*
 * Extension helpers that fill a view holder's image and text views from the shared item
 * interfaces. Each is bound by its interface, so any Photographed, Named, Distanced or Timed
 * entity can use the matching helper.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

/** [placeholderRes] shows while the thumbnail loads and stays if it fails. */
fun <T : Photographed> BaseViewHolder<T>.loadItemImage(
    entity: T,
    photoView: ImageView,
    @DrawableRes placeholderRes: Int
) {
    // Always requests the XXLARGE thumbnail, whatever the view's size.
    entity.getThumbPhoto(ImageSize.XXLARGE)
        .load(photoView)
        .errorRes(placeholderRes)
        .addPlaceholder(placeholderRes)
        .loadInto(photoView)
}

fun <T : Named> BaseViewHolder<T>.loadItemName(entity: T, nameView: TextView) {
    // Trimmed, so leading or trailing spaces in the stored name do not show.
    nameView.text = entity.name.trim()
}

/** As "850 m" or "1.8 km". */
fun <T : Distanced> BaseViewHolder<T>.loadItemDistance(entity: T, distanceView: TextView) {
    // Formatting is delegated to Meter.textKmMeterFormatter.
    distanceView.text = entity.distance.toString(Meter.textKmMeterFormatter)
}

/** In whole minutes, as "90 min". */
fun <T : Timed> BaseViewHolder<T>.loadItemDuration(entity: T, durationView: TextView) {
    // Formatting is delegated to Second.textMinuteFormatter.
    durationView.text = entity.duration.toString(Second.textMinuteFormatter)
}
