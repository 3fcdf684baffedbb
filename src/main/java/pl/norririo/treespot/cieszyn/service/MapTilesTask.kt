/*
 * Downloads the map tiles that cover a LatLngBounds at each zoom in a range, and skips tiles
 * already stored. It reports progress per tile and throws at the end if any tile failed. Tile
 * indices follow the Web Mercator tile scheme.
 */
package pl.norririo.treespot.cieszyn.service

import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan
import kotlinx.coroutines.runBlocking
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider

class MapTilesTask(
    serviceTask: ServiceTask,
    private val bounds: LatLngBounds,
    private val fileProvider: FileProvider,
    private val state: TaskState,
    private val tileUrl: (zoom: Int, x: Int, y: Int) -> String,
    private val zooms: IntRange = 7..14,
    private val loader: FileLoader.OnlineLoader = FileLoader.OnlineLoader(),
) : BackgroundTask(serviceTask, isTracked = true, passBackgroundState = true, passErrorState = true) {

    override fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        // x runs west to east, and y runs from the north edge to the south edge, because tile y
        // grows southward. A southwest longitude greater than the northeast one gives an empty x
        // range.
        val tiles = zooms.flatMap { zoom ->
            val xs = tileX(bounds.southwest.longitude, zoom)..tileX(bounds.northeast.longitude, zoom)
            val ys = tileY(bounds.northeast.latitude, zoom)..tileY(bounds.southwest.latitude, zoom)
            xs.flatMap { x -> ys.map { y -> Triple(zoom, x, y) } }
        }
        var failed = 0
        tiles.forEachIndexed { done, (zoom, x, y) ->
            if (isCancelled) return
            receiver(state.withProgress(done, tiles.size))
            val name = tileName(zoom, x, y)
            // Stored tiles still count toward progress.
            if (fileProvider.exists(name)) return@forEachIndexed
            // runBlocking waits for the suspend load inside this blocking method.
            val file = runBlocking { loader.load(tileUrl(zoom, x, y)) }
            // A null download or a failed save counts as a failure, and the loaded file is deleted
            // either way.
            if (file == null || !fileProvider.save(name, file)) failed++
            file?.delete()
        }
        receiver(state.withProgress(tiles.size, tiles.size))
        // Thrown only after every tile has been tried.
        if (failed > 0) throw IllegalStateException("$failed of ${tiles.size} map tiles were not downloaded")
    }

    companion object {

        fun tileName(zoom: Int, x: Int, y: Int) = "tile_${zoom}_${x}_$y.png"

        /**
         * Example: longitude 0 at zoom 1 gives floor(180 / 360 * 2) = 1.
         */
        private fun tileX(longitude: Double, zoom: Int): Int =
            floor((longitude + 180) / 360 * (1 shl zoom)).toInt()

        /**
         * Example: latitude 0 gives ln(0 + 1) = 0, so (1 - 0) / 2 * 2 = 1 at zoom 1.
         */
        private fun tileY(latitude: Double, zoom: Int): Int {
            val radians = latitude * PI / 180
            return floor((1 - ln(tan(radians) + 1 / cos(radians)) / PI) / 2 * (1 shl zoom)).toInt()
        }
    }
}
