/*
 * Defines the kinds of favourites, each with a title string and an empty-list message, and sets
 * which kinds appear as tabs and in what order.
 */
package pl.norririo.treespot.appGuide.favourites

import android.content.Context
import androidx.annotation.StringRes
import pl.norririo.treespot.appGuide.R

object FavouritesSettings {

    enum class FavouriteType(@StringRes val titleRes: Int) {

        PLACE(R.string.places),
        EVENT(R.string.events),
        TRIP(R.string.routes);

        fun getTitle(context: Context): String {
            return context.getString(titleRes)
        }

        fun getEmptyMessage(context: Context): String {
            // The when covers every constant, so it needs no else branch; adding a constant makes
            // this fail to compile until it gets a message.
            return when(this) {
                PLACE -> context.getString(R.string.msg_planer_info_places)
                EVENT -> context.getString(R.string.msg_planer_info_events)
                TRIP -> context.getString(R.string.msg_planer_info_trips)
            }
        }

    }

    /**
     * Only PLACE and TRIP get tabs, and EVENT does not; the fragment maps tab positions to types
     * by this order.
     */
    val types = listOf(FavouriteType.PLACE, FavouriteType.TRIP)
}
