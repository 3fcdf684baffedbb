package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

interface Positionable {
    val position: LatLngAlt

    /** Items without coordinates are stored at 0,0, which is taken as no position. */
    val hasPosition: Boolean
        get() = position.latitude != 0.0 || position.longitude != 0.0
}
