/*
 * Holds a marker's position, icon size and tag, and turns it into options for a given icon.
 */
package pl.norririo.map_engine.marker

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

data class Marker(
    val position: LatLngAlt,
    val iconHeight: Int,
    val iconWidth: Int,
    val tag: Any?
) {

    fun <T> toOptions(icon: T): MarkerOptions<T> {
        return MarkerOptions(position, icon, tag)
    }
}
