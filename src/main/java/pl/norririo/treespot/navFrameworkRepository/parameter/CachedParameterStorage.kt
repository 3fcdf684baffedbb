/*
 * Declares a ParameterStorage implementation built on an AbstractDatabaseManager, which
 * SqlParameterRepository can take as its storage.
 */
package pl.norririo.treespot.navFrameworkRepository.parameter

import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage

class CachedParameterStorage(databaseManager: AbstractDatabaseManager) : ParameterStorage
