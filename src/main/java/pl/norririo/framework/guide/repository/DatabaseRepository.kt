package pl.norririo.framework.guide.repository

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/** Loads rows of the guide database and turns them into entities with [converter]. */
open class DatabaseRepository<T>(
    val converter: ConverterImpl<T>,
    val loader: SimpleLoader = SimpleDatabaseLoader(TreespotDatabaseManager),
) {

    /**
     * One entity per row, in row order; none when the query gives no cursor.
     */
    fun simpleGetAndConvertItems(sql: RawSql): List<T> {
        val cursor = loader.simpleLoad(sql) ?: return emptyList()
        // The converter keeps the column indexes of the cursor it reads, so one read at a time.
        return synchronized(converter) { converter.fastConvertToList(cursor) }
    }

    /**
     * The entity of the first row, or null when there is none.
     */
    fun simpleGetAndConvertItem(sql: RawSql): T? = simpleGetAndConvertItems(sql).firstOrNull()

    fun getAndConvertItems(sql: RawSql): Single<List<T>> =
        Single.fromCallable { simpleGetAndConvertItems(sql) }

    /**
     * Fails with NoSuchElementException when no row matches.
     */
    fun getAndConvertItem(sql: RawSql): Single<T> =
        Single.fromCallable { simpleGetAndConvertItem(sql) ?: throw NoSuchElementException("No row for ${sql.sql}") }
}
