/*
 * Runs a caller-built SQL query on the IO dispatcher and maps its rows to Event values, using a
 * loader over TreespotDatabaseManager that it creates itself.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository

class EventBridgeRepository : EventRepository {

    private val loader: SimpleLoader = SimpleDatabaseLoader(TreespotDatabaseManager)

    override suspend fun getEvents(sql: RawSql): List<Event> = withContext(DispatcherProvider.IO) {
        // toEvent returns null for rows without a start date and those rows are dropped, so the
        // list can be shorter than the query result.
        loader.loadItems(sql) { toEvent() }
    }
}
