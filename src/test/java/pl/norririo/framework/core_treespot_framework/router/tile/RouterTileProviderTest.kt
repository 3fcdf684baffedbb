/*
 * Draws a route into map tiles using Robolectric's native graphics and checks which pixels of
 * which tile it lands on. It then checks how MapAreaUtils sizes an area over a range of zoom
 * levels.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.BitmapFactory
import com.google.android.gms.maps.model.LatLng
import kotlin.math.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pl.norririo.framework.core_treespot_framework.map.MapAreaUtils
import pl.norririo.framework.core_treespot_framework.router.style.*
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RouterTileProviderTest {

    @Test
    fun aRouteIsDrawnIntoTheTileItsPixelsFallIn() {
        // At zoom 2 the world is 4 tiles of 512 pixels across; this latitude is row 256 of tile row 1.
        val latitude = Math.toDegrees(2 * atan(exp(PI / 4)) - PI / 2)
        val provider = RouterTileProvider(RouterStylist(DrawIngredient.Basic(emptyList())), listOf(RoutePoint(latitude, 40.0), RoutePoint(latitude, 50.0)))
        fun bitmap(x: Int, y: Int) = provider.getTile(x, y, 2).data.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

        // Longitudes 40 and 50 fall at about pixels 1252 and 1308 of the world, that is 228 to 284
        // within tile column 2.
        val tile = bitmap(2, 1)
        // A 2 pixel line on row 256: rows 255 and 256 are covered, 253 and 258 are not.
        assertEquals(RouterStylist.DEFAULT_COLOR, tile.getPixel(256, 256))
        assertEquals(RouterStylist.DEFAULT_COLOR, tile.getPixel(280, 255))
        assertEquals(listOf(0, 0, 0, 0), listOf(tile.getPixel(256, 253), tile.getPixel(256, 258), tile.getPixel(220, 256), tile.getPixel(290, 256)))
        // Tiles next to the line's tile hold no drawn pixel at all.
        for (empty in listOf(bitmap(2, 2), bitmap(1, 1))) {
            val pixels = IntArray(512 * 512).also { empty.getPixels(it, 0, 512, 0, 0, 512, 512) }
            assertEquals(0, pixels.count { it != 0 })
        }
    }

    @Test
    fun mapAreaCountsTilesAtEachZoomAndGivesTwentyFiveUnitsPerTile() {
        // The centre of tile (x, y) at zoom 15, from the usual Web Mercator tile formulas; the
        // added half tile moves it to the middle.
        fun tileCentre(x: Int, y: Int) = LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * (y + 0.5) / 2.0.pow(15))))), (x + 0.5) / 2.0.pow(15) * 360.0 - 180.0)
        val sw = tileCentre(18000, 11009)
        val ne = tileCentre(18009, 11000)
        // 10 x 10 tiles at 15, then 25 and 6.25 (rounded up to 7) at 14 and 13; corners either way round.
        assertEquals((100 + 25 + 7) * 25, MapAreaUtils.calculateSizeOfMap(15, 13, sw, ne))
        assertEquals((100 + 25 + 7) * 25, MapAreaUtils.calculateSizeOfMap(15, 13, ne, sw))
        // A single tile still counts as one tile at 14 and at 13, giving 3 tiles and 75 units.
        assertEquals(3 * 25, MapAreaUtils.calculateSizeOfMap(15, 13, sw, sw))
    }
}
