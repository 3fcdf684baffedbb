package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.units_library.distance.Meter

/**
 * An item that is a way to walk, with its length.
 */
interface Distanced {
    val distance: Meter
}
