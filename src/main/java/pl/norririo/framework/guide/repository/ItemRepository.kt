package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * Items (places, trips, events, articles) of the guide database as [T]s, with [mainRepository]
 * for what belongs to an item, read through the same loader.
 */
open class ItemRepository<T>(
    converter: ConverterImpl<T>,
    loader: SimpleLoader = SimpleDatabaseLoader(TreespotDatabaseManager),
) : DatabaseRepository<T>(converter, loader) {

    val mainRepository = MainRepository(loader)
}
