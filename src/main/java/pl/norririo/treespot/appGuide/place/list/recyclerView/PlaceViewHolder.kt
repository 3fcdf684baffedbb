/*
 * Fills one list row from a Place: category image, city name, item image, name and distance from
 * the user. Each private loader first looks up its view and does nothing if it is absent. This
 * lets the holder bind layouts that lack some of these views. The distance comes from the last
 * cached location, so no location request is made while binding.
 */
package pl.norririo.treespot.appGuide.place.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.github.coneys.coroutineLocation.provider.getLastCachedLocation
import com.github.coneys.coroutineLocation.state.LocationState

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.appGuideUi.item.loadItemName
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.Place

class PlaceViewHolder(itemView: View) : BaseViewHolder<Place>(itemView) {

    /**
     * Called for each bound row. Because rows are recycled, every loader must set both the shown
     * and the hidden state of its view.
     */
    override fun bind(position: Int, entity: Place) {

        itemView.run {
            loadCategoryImage(this, entity)
            loadAddress(this, entity.cityName)
            loadItemImage(entity, findViewById<ImageView>(R.id.item_image))
            loadItemName(entity, findViewById<TextView>(R.id.item_name))
            loadLocation(this, entity)
        }

    }

    /**
     * Shows the distance only when the cached location state is LocationState.Success. Any other
     * state or a null location hides the location info instead. The distance is cut to whole
     * metres with toLong, so 1523.9 becomes 1523, and is then formatted with
     * Meter.textKmMeterFormatter.
     */
    private fun loadLocation(itemView: View, entity: Place) {
        if (itemView.findViewById<TextView>(R.id.item_distance_text) != null) {
            val userLocation = getLastCachedLocation()
            val latLng = (userLocation as? LocationState.Success)?.location?.toLatLngAlt()

            if (latLng != null) {
                itemView.findViewById<View>(R.id.item_location_info)?.showView()
                val distanceTo = latLng.distanceToPoint(entity.position).toLong()

                itemView.findViewById<TextView>(R.id.item_distance_text).text =
                    Meter(distanceTo).toString(Meter.textKmMeterFormatter)
            } else {
                itemView.findViewById<View>(R.id.item_location_info)?.hideView()
            }

        }
    }

    private fun loadAddress(itemView: View, address: String) {
        if (itemView.findViewById<TextView>(R.id.item_address) != null) {
            itemView.findViewById<TextView>(R.id.item_address).text = address

            // An empty city name hides the address view, so the row shows no blank line.
            if(address.isEmpty()) itemView.findViewById<TextView>(R.id.item_address).hideView()
            else itemView.findViewById<TextView>(R.id.item_address).showView()
        }
    }

    /**
     * Asks the place for its MEDIUM category photo and loads it into the category image view.
     */
    private fun loadCategoryImage(itemView: View, entity: Place) {
        if (itemView.findViewById<ImageView>(R.id.item_category_image) != null) {
            entity.getCategoryPhoto(ImageSize.MEDIUM)
                .load(itemView.findViewById<ImageView>(R.id.item_category_image))
                .loadInto(itemView.findViewById<ImageView>(R.id.item_category_image))
        }
    }
}
