/*
 * Declares the ParameterRepository implementation, which works with a SimpleLoader for queries and
 * a ParameterStorage.
 */
package pl.norririo.treespot.navFrameworkRepository.parameter

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage

class SqlParameterRepository(loader: SimpleLoader, storage: ParameterStorage) : ParameterRepository
