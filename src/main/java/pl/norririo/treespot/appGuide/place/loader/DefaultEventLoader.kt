/*
 * Loads events in two stages driven by one modifier list: a SQL handler turns the modifiers into a
 * query limited to the event type with event attributes, and its executor runs that query against
 * the repository on the IO dispatcher, applies the same modifiers to the result through a list
 * handler, and passes the list to onLoaded.
 */
package pl.norririo.treespot.appGuide.place.loader

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler

class DefaultEventLoader(
    private val eventRepository: EventRepository,
    private val onLoaded: suspend (List<Event>) -> Unit
) {

    private var currentModifiers = listOf<ItemModifier>()

    fun getCurrentModifiers(): List<ItemModifier> = currentModifiers


    private val inHandler = SqlItemModifierHandler(
        builderProvider = ::createEventSqlBuilder,
        queryExecutor = ::executeEventQuery
    )

    private fun createEventSqlBuilder() =
        ItemSqlBuilder()
            .withSimple()
            .withEventAttributes()
            .filterByType { "type".asColumn() equalTo EventType }

    private val outHandler = ListItemModifierHandler<Event>()


    suspend fun loadEvents(modifiers: List<ItemModifier>) {
        // This is set before handle because executeEventQuery is reached only through inHandler
        // and reads this field for the list stage; setting it later would filter with the previous
        // call's modifiers.
        currentModifiers = modifiers
        inHandler.handle(modifiers)
    }

    private suspend fun executeEventQuery(rawSql: RawSql) {
        withContext(DispatcherProvider.IO) {
            val events = eventRepository.getEvents(rawSql)
            val filteredEvents = outHandler.handle(currentModifiers, events)
            onLoaded(filteredEvents)
        }
    }
}
