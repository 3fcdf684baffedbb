/*
 * Estimates a size for a map region from slippy-map tile counts. It first counts the tiles
 * covering the bounding box at the highest zoom. It then adds a quarter as many, rounded up, for
 * each lower zoom and multiplies the total by 25.
 */
package pl.norririo.framework.core_treespot_framework.map

import com.google.android.gms.maps.model.LatLng
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

object MapAreaUtils {
    fun calculateSizeOfMap(maxZoom: Int, minZoom: Int, sw: LatLng, ne: LatLng): Int {
        val xTileSW = getTileXFromLongitude(sw.longitude, maxZoom)
        val xTileNE = getTileXFromLongitude(ne.longitude, maxZoom)
        // Taking min and max makes the result independent of which corner lies further west.
        val xStart = min(xTileSW, xTileNE)
        val xEnd = max(xTileSW, xTileNE)

        val yTileNE = getTileYFromLatitude(ne.latitude, maxZoom)
        val yTileSW = getTileYFromLatitude(sw.latitude, maxZoom)
        // Tile rows grow southward, so the north-east corner usually gives the smaller y.
        val yStart = min(yTileNE, yTileSW)
        val yEnd = max(yTileNE, yTileSW)
        // The +1 counts both edge tiles, so columns 10..12 and rows 5..6 give 3*2 = 6 tiles.
        var numberOfFiles = ((abs(xStart - xEnd) + 1) * (abs(yStart - yEnd) + 1)).toDouble()

        var mapSize = 0
        // Tracing 6 tiles from zoom 15 down to 13 gives 6 + ceil(1.5) + ceil(0.375) = 9, so the
        // method returns 225. If minZoom is above maxZoom, it returns 0.
        for (zoom in maxZoom downTo minZoom) {
            mapSize += ceil(numberOfFiles).toInt()
            numberOfFiles /= 4
        }
        return mapSize * 25
    }

    private fun getTileXFromLongitude(longitude: Double, zoom: Int): Int {
        // Longitude -180 maps to column 0 and +180 maps to 2^zoom.
        return floor((longitude + 180) / 360 * 2.0.pow(zoom.toDouble())).toInt()
    }

    private fun getTileYFromLatitude(latitude: Double, zoom: Int): Int {
        val latitudeRads = Math.PI * latitude / 180.0
        // This is the Mercator projection of latitude, with row 0 at the northern edge.
        return floor((1.0 - ln(tan(latitudeRads) + 1.0 / cos(latitudeRads)) / Math.PI) / 2.0 * 2.0.pow(zoom.toDouble()))
            .toInt()
    }
}
