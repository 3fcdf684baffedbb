/*
 * A Koin module that registers the service task provider as a single instance and three background
 * tasks as factories. Each factory is named by its task key and receives the ServiceTask as a
 * parameter.
 */
package pl.norririo.treespot.cieszyn.service

import android.os.Bundle
import com.google.android.gms.maps.model.LatLngBounds
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.treespot.cieszyn.R

object ServiceModule {

    val OFFLINE_PHOTOS_TASK = ServiceTask("download_offline_photos")

    /** Bundle key of the area DOWNLOAD_MAP_TASK downloads, a LatLngBounds. */
    const val OFFLINE_MAP_BOUNDS = "offlineMapsBounds"

    /**
     * Calling ServiceModule() builds the module.
     */
    operator fun invoke(): Module = module {
        single<ServiceTaskProvider> { AppServiceTaskProvider(get(), get(), get()) }
        factory<BackgroundTask>(named(TreespotTaskConstants.LOAD_GPX_FILES.key)) { (serviceTask: ServiceTask) ->
            LoadGpxFilesTask(serviceTask, androidContext())
        }
        factory<BackgroundTask>(named(OFFLINE_PHOTOS_TASK.key)) { (serviceTask: ServiceTask) ->
            OfflinePhotosTask(serviceTask, androidContext())
        }
        // Needs a Bundle carrying OFFLINE_MAP_BOUNDS; a missing value makes the !! throw
        // NullPointerException. The trailing slash is trimmed from the base, so zoom 10, x 3, y 4
        // gives base + "/api/map-tiles/10/3/4.png".
        factory<BackgroundTask>(named(TreespotTaskConstants.DOWNLOAD_MAP_TASK.key)) { (serviceTask: ServiceTask, arguments: Bundle) ->
            MapTilesTask(
                serviceTask,
                arguments.getParcelable<LatLngBounds>(OFFLINE_MAP_BOUNDS)!!,
                TreespotApplication.fileSettings.getFileProvider(FileType.MAP),
                TaskState(androidContext().getString(R.string.downloading_map), isIndeterminate = false),
                tileUrl = { zoom, x, y -> TreespotApplication.baseUrl.trimEnd('/') + "/api/map-tiles/$zoom/$x/$y.png" }
            )
        }
    }
}
