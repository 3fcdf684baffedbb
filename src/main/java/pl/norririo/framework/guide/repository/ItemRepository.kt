/*
 * Repository of converted items of type T that also reaches multimedia through mainRepository;
 * both read through one loader, which by default loads from the guide database.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

open class ItemRepository<T>(
    converter: ConverterImpl<T>,
    loader: SimpleLoader = SimpleDatabaseLoader(TreespotDatabaseManager),
) : DatabaseRepository<T>(converter, loader) {

    val mainRepository = MainRepository(loader)
}
