/*
 * Where to move the map's camera: fit bounds with a pixel padding, or centre a position at a zoom
 * level.
 */
package pl.norririo.treespot.appGuide.map.viewData

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

sealed class CameraTarget {
    data class Bounds(val bounds: LatLngBounds, val padding: Int) : CameraTarget()
    data class Position(val position: LatLng, val zoom: Float) : CameraTarget()
}
