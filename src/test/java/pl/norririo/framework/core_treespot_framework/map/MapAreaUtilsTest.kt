package pl.norririo.framework.core_treespot_framework.map

import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sinh

class MapAreaUtilsTest {

    /** The centre of the tile ([x], [y]) at [zoom]. */
    private fun tileCentre(x: Int, y: Int, zoom: Int): LatLng {
        val n = 2.0.pow(zoom)
        val longitude = (x + 0.5) / n * 360.0 - 180.0
        val latitude = Math.toDegrees(atan(sinh(PI * (1 - 2 * (y + 0.5) / n))))
        return LatLng(latitude, longitude)
    }

    @Test
    fun countsTilesAtEachZoomAndGivesTwentyFiveUnitsPerTile() {
        val sw = tileCentre(18000, 11009, 15)
        val ne = tileCentre(18009, 11000, 15)

        // 10 x 10 tiles at 15, then 25 and 6.25 (rounded up to 7) at 14 and 13.
        assertEquals((100 + 25 + 7) * 25, MapAreaUtils.calculateSizeOfMap(15, 13, sw, ne))
        // Corners given the other way round cover the same tiles.
        assertEquals((100 + 25 + 7) * 25, MapAreaUtils.calculateSizeOfMap(15, 13, ne, sw))
        // A single zoom, and a point: one tile at each zoom.
        assertEquals(100 * 25, MapAreaUtils.calculateSizeOfMap(15, 15, sw, ne))
        assertEquals(3 * 25, MapAreaUtils.calculateSizeOfMap(15, 13, sw, sw))
    }
}
