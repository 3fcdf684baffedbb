package pl.norririo.treespot.guideCommon.modifier

import java.io.Serializable
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.guideCommon.item.ItemId

interface ItemModifier : Serializable {

    /** Every word of [name] must be in the item name. */
    data class Name(val name: String) : ItemModifier

    /** Category ids; an empty list keeps every item. */
    data class Category(val categories: List<Int>) : ItemModifier

    /** A null bound is open. */
    data class Distance(val from: Kilometer?, val to: Kilometer?) : ItemModifier

    /** UNDEFINED keeps every trip. */
    data class Difficulty(val difficulty: TripDifficulty) : ItemModifier

    data class Id(val itemId: ItemId) : ItemModifier

    data object Favourites : ItemModifier

    data class Recommended(val isRecommended: Boolean) : ItemModifier

    /** True keeps items with a public category; false keeps all. */
    data class WithPublicCategory(val isPublic: Boolean) : ItemModifier

    interface Sort : ItemModifier {
        val isDefault: Boolean

        /** Highest weight (list priority) first. */
        data class Weight(override val isDefault: Boolean) : Sort

        data class Name(override val isDefault: Boolean) : Sort

        data class Duration(override val isDefault: Boolean) : Sort

        data class Length(override val isDefault: Boolean) : Sort

        data class UserLocation(
            val location: LatLngAlt,
            override val isDefault: Boolean = false,
        ) : Sort {
            val latLngAlt: LatLngAlt
                get() = location
        }
    }
}
