package pl.norririo.treespot.guideCommon.location

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

/**
 * Data holder for a location.
 *
 * @property id ID of the entity.
 * @property name The name of the location.
 * @property position The position of the location.
 * @property radius The radius around the position.
 * */
data class Location(
    val id: Int,
    override val name: String,
    val radius: Kilometer,
    override val position: LatLngAlt
): Positionable, Named, IdentifiableEntity {
    /**
     * Only the id is compared. Any other entity type gives false, because the safe cast yields
     * null.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? Location)?.id == id
    }
}
