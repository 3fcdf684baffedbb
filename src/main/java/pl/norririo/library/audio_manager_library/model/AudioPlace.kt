/*
 * A place of an audio trip: its position, the radius within which it counts as reached, and its
 * sound.
 */
package pl.norririo.library.audio_manager_library.model

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

data class AudioPlace(
    val id: Int,
    override val latitude: Double,
    override val longitude: Double,
    val radius: Double,
    val sound: String,
    override val altitude: Double = 0.0
) : LatLngAlt
