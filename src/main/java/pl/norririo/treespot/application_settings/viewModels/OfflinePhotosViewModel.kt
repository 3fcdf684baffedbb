/*
 * Photos variant. It uses the `OfflineDataViewModel` behaviour unchanged for
 * `OfflineDataType.PHOTOS`, so enabling posts Synchronize with the provider's tasks for that type.
 */
package pl.norririo.treespot.application_settings.viewModels

import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.treespot.application_core.network.DownloadConnection

class OfflinePhotosViewModel(
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    downloadConnection: DownloadConnection,
) : OfflineDataViewModel(OfflineDataType.PHOTOS, synchronizationPreferences, serviceTaskProvider, downloadConnection)
