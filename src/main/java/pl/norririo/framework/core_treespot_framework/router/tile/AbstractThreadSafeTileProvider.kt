/*
 * Renders map tiles by letting a subclass draw onto a per-thread bitmap, then PNG-encoding it into
 * a Tile. getTile builds the tile's projection, takes and clears the calling thread's bitmap,
 * hands a canvas and a fresh TilePaint to onDraw, and encodes the result; buildPath turns
 * projected points into a polyline for subclasses.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

abstract class AbstractThreadSafeTileProvider : TileProvider {
    protected val tileSize = 512

    /**
     * Each thread gets and reuses its own tileSize-square bitmap, so concurrent getTile calls
     * never draw into shared pixels.
     */
    private val tlBitmap = BitMapThreadLocal()

    inner class BitMapThreadLocal : ThreadLocal<Bitmap>() {
        override fun initialValue(): Bitmap {
            return Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888)
        }
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        val projection =
            TileProjection(tileSize, x, y, zoom)

        val b = newBitmap()

        val canvas = Canvas(b)
        val paint = TilePaint()

        onDraw(canvas, projection, paint)

        val bytes: ByteArray = bitmapToByteArray(b)
        return Tile(tileSize, tileSize, bytes)

    }

    abstract fun onDraw(canvas: Canvas, projection: TileProjection, paint: CustomPaint)

    private fun newBitmap(): Bitmap {
        val b: Bitmap = tlBitmap.get()!!
        // Wipes the last tile drawn on this thread, which would otherwise show through.
        b.eraseColor(0)
        return b
    }

    private fun bitmapToByteArray(bm: Bitmap): ByteArray {
        val bos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos)
        return bos.toByteArray()
    }
    
    protected fun buildPath(points: List<Point>): Path {
        val path = Path()
        var first = true
        for (p in points) {
            if (first) {
                path.moveTo(p.x.toFloat(), p.y.toFloat())
                first = false
            } else {
                path.lineTo(p.x.toFloat(), p.y.toFloat())
            }
        }
        return path
    }
}
