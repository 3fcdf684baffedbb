/*
 * Declares the LocationRepository implementation, which is constructed from a SimpleLoader.
 */
package pl.norririo.treespot.navFrameworkRepository.location

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository

class SqlLocationRepository(loader: SimpleLoader) : LocationRepository
