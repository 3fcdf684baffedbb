package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask

/**
 * Service tasks the app queues by name; the app defines their work (see BackgroundTaskExecutor).
 */
object TreespotTaskConstants {

    /**
     * Loads the GPX routes shipped in the assets.
     */
    val LOAD_GPX_FILES = ServiceTask("load_gpx_files")

    /**
     * Downloads the map tiles of the area in the bundle's "offlineMapsBounds" LatLngBounds.
     */
    val DOWNLOAD_MAP_TASK = ServiceTask("download_map")
}
