/*
 * Fills one RecyclerView row from a Trip: bind looks up child views by id inside itemView and
 * hands each to a loader for the category image, length and duration, main image, name, and
 * distance with its arrow. The length, duration and category views are optional, so layouts
 * without them still bind.
 */
package pl.norririo.treespot.appGuide.trip.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.appGuideUi.item.loadItemName
import pl.norririo.treespot.appGuideUi.item.loadLocation
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.Trip

class TripViewHolder(itemView: View) : BaseViewHolder<Trip>(itemView) {

    /**
     * Category image and trip attributes load first, then the shared item loaders; each call finds
     * its own views, so the order carries no shared state.
     */
    override fun bind(position: Int, entity: Trip) = with(itemView) {
        loadCategoryImage(this, entity)
        loadTripAttributes(this, entity)
        loadItemImage(entity, findViewById<ImageView>(R.id.item_image))
        loadItemName(entity, findViewById<TextView>(R.id.item_name))
        loadLocation(
            entity,
            findViewById<TextView>(R.id.item_distance_text),
            findViewById<ImageView>(R.id.item_distance_arrow)
        )
    }

    private fun loadTripAttributes(itemView: View, entity: Trip) {
        val distance = entity.distance.toString(Meter.textKmMeterFormatter)
        // The safe call skips the assignment when the layout lacks trip_length; trip_duration
        // below is handled the same way.
        itemView.findViewById<AppCompatTextView>(R.id.trip_length)?.text = distance
        itemView.findViewById<AppCompatTextView>(R.id.trip_duration)?.text =
            entity.duration.toString(Second.textMinuteFormatter)
    }

    private fun loadCategoryImage(
        itemView: View,
        entity: Trip
    ) {
        with(itemView) {
            // Only rows whose layout has item_category_image load a category photo.
            if (findViewById<ImageView>(R.id.item_category_image) != null) {
                // The MEDIUM photo is requested with the target view passed both to load and to
                // loadInto.
                entity.getCategoryPhoto(ImageSize.MEDIUM).load(findViewById<ImageView>(R.id.item_category_image))
                    .loadInto(findViewById<ImageView>(R.id.item_category_image))
            }
        }
    }
}
