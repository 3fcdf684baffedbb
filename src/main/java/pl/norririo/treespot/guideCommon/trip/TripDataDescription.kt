package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute

/** The upper ends of the trip filters. */
data class TripDataDescription(
    val maxDistance: Meter,
    val maxDuration: Minute,
)
