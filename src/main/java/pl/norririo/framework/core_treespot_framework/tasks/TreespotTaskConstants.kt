package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask

/** The app defines these tasks' work (see BackgroundTaskExecutor). */
object TreespotTaskConstants {

    val LOAD_GPX_FILES = ServiceTask("load_gpx_files")

    /** The area is the bundle's "offlineMapsBounds" LatLngBounds. */
    val DOWNLOAD_MAP_TASK = ServiceTask("download_map")
}
