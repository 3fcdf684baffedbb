package pl.norririo.framework.core_treespot_framework.router.tile

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.sin

class TileProjection(private val tileSize: Int, val x: Int, val y: Int, val zoom: Int) {

    private val worldSize = tileSize.toDouble() * (1L shl zoom)

    /** In pixels from this tile's top left corner. */
    fun latLngToPoint(latLng: LatLng, point: Point) {
        val sinLatitude = sin(Math.toRadians(latLng.latitude)).coerceIn(-MAX_SIN, MAX_SIN)
        val worldX = (latLng.longitude + 180.0) / 360.0 * worldSize
        val worldY = (0.5 - ln((1 + sinLatitude) / (1 - sinLatitude)) / (4 * PI)) * worldSize
        point.x = worldX - x.toDouble() * tileSize
        point.y = worldY - y.toDouble() * tileSize
    }

    private companion object {
        /** Keeps the poles, which Mercator sends to infinity, at a finite distance. */
        const val MAX_SIN = 0.9999
    }
}
