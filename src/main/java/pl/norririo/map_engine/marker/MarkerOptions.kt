/*
 * Mutable position, icon and tag for building a marker; the tag defaults to null.
 */
package pl.norririo.map_engine.marker

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class MarkerOptions<T>(
        var position: LatLngAlt,
        var icon: T,
        var tag: Any? = null
)
