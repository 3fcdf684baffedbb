/*
 * A contract for items that expose a distance in meters.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.units_library.distance.Meter

interface Distanced {
    val distance: Meter
}
