/*
 * Loads one item's multimedia entries from the local database on the IO dispatcher. It builds an
 * all-columns MultimediaSqlBuilder query filtered by the item's raw id, then converts the
 * resulting cursor with MultimediaCursorConverter.
 */
package pl.norririo.treespot.navFrameworkRepository.multimedia

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class SqlItemMultimediaRepository(private val loader: SimpleLoader) : ItemMultimediaRepository {

    override suspend fun get(id: ItemId): List<ItemMultimedia> = withContext(DispatcherProvider.IO) {
        val sql = MultimediaSqlBuilder()
            .withAll()
            .filterByItemId { equal(id.rawValue) }
            .buildSql()

        // When the loader returns no cursor, the result is an empty list, not an error.
        loader.simpleLoad(sql)?.let(MultimediaCursorConverter::convert).orEmpty()
    }
}
