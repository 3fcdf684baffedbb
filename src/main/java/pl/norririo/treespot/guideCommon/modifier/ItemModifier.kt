package pl.norririo.treespot.guideCommon.modifier

import java.io.Serializable
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.guideCommon.item.ItemId

/** One filter or sort applied to a list of guide items. */
interface ItemModifier : Serializable {

    /**
     * Keeps items whose name words contain every word of [name].
     */
    data class Name(val name: String) : ItemModifier

    /**
     * Keeps items having one of the [categories] (category ids). An empty list keeps every item.
     */
    data class Category(val categories: List<Int>) : ItemModifier

    /**
     * Keeps trips whose length lies between [from] and [to]; an unset bound is open.
     */
    data class Distance(val from: Kilometer?, val to: Kilometer?) : ItemModifier

    /**
     * Keeps trips of [difficulty]; UNDEFINED keeps every trip.
     */
    data class Difficulty(val difficulty: TripDifficulty) : ItemModifier

    /**
     * Keeps the single item [itemId].
     */
    data class Id(val itemId: ItemId) : ItemModifier

    /**
     * Keeps the items on the favourites (planner) list.
     */
    data object Favourites : ItemModifier

    /**
     * Keeps items whose recommended flag equals [isRecommended].
     */
    data class Recommended(val isRecommended: Boolean) : ItemModifier

    /**
     * With true, keeps items having at least one public category.
     */
    data class WithPublicCategory(val isPublic: Boolean) : ItemModifier

    /** An order of the list. */
    interface Sort : ItemModifier {
        val isDefault: Boolean

        /**
         * Highest weight (list priority) first.
         */
        data class Weight(override val isDefault: Boolean) : Sort

        /**
         * Alphabetically by name.
         */
        data class Name(override val isDefault: Boolean) : Sort

        /**
         * Shortest trip first.
         */
        data class Duration(override val isDefault: Boolean) : Sort

        /**
         * Shortest trip length first.
         */
        data class Length(override val isDefault: Boolean) : Sort

        /**
         * Nearest to [location] first.
         */
        data class UserLocation(
            val location: LatLngAlt,
            override val isDefault: Boolean = false,
        ) : Sort {
            val latLngAlt: LatLngAlt
                get() = location
        }
    }
}
