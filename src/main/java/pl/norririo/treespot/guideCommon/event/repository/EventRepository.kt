package pl.norririo.treespot.guideCommon.event.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.event.Event

interface EventRepository {

    /** [sql]: an ItemSqlBuilder query with the event attributes. */
    suspend fun getEvents(sql: RawSql): List<Event>
}
