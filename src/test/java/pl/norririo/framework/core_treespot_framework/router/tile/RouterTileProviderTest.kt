package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pl.norririo.framework.core_treespot_framework.router.style.DrawIngredient
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RouterTileProviderTest {

    private fun RouterTileProvider.bitmap(x: Int, y: Int, zoom: Int): Bitmap =
        getTile(x, y, zoom).data.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    @Test
    fun aRouteIsDrawnIntoTheTileItsPixelsFallIn() {
        // At zoom 2 the world is 4 tiles of 512 pixels across. This latitude is 3/8 of the world
        // down (the inverse Mercator of it), i.e. row 256 of tile row 1; longitudes 40 to 50 are
        // world x 1251.6 to 1308.4, i.e. pixels 227.6 to 284.4 of tile column 2.
        val latitude = Math.toDegrees(2 * atan(exp(PI / 4)) - PI / 2)
        val route = listOf(RoutePoint(latitude, 40.0), RoutePoint(latitude, 50.0))
        val provider = RouterTileProvider(RouterStylist(DrawIngredient.Basic(emptyList())), route)

        val tile = provider.bitmap(2, 1, 2)
        assertEquals(512, tile.width)
        // A 2 pixel line on row 256: rows 255 and 256 are covered, 253 and 258 are not.
        assertEquals(RouterStylist.DEFAULT_COLOR, tile.getPixel(256, 256))
        assertEquals(RouterStylist.DEFAULT_COLOR, tile.getPixel(280, 255))
        assertEquals(listOf(0, 0, 0, 0), listOf(tile.getPixel(256, 253), tile.getPixel(256, 258), tile.getPixel(220, 256), tile.getPixel(290, 256)))

        // The tile below and the one to the left hold nothing of it.
        for (empty in listOf(provider.bitmap(2, 2, 2), provider.bitmap(1, 1, 2))) {
            val pixels = IntArray(512 * 512).also { empty.getPixels(it, 0, 512, 0, 0, 512, 512) }
            assertEquals(0, pixels.count { it != 0 })
        }
    }
}
