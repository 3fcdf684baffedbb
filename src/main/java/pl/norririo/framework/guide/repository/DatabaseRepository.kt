/*
 * Runs raw SQL through a loader and converts the rows with one shared converter. It offers
 * blocking calls and RxJava Single calls.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

open class DatabaseRepository<T>(
    val converter: ConverterImpl<T>,
    val loader: SimpleLoader = SimpleDatabaseLoader(TreespotDatabaseManager),
) {

    fun simpleGetAndConvertItems(sql: RawSql): List<T> {
        // A loader that returns no cursor gives an empty list, not an error.
        val cursor = loader.simpleLoad(sql) ?: return emptyList()
        // The converter keeps the column indexes of the cursor it reads, so one read at a time.
        return synchronized(converter) { converter.fastConvertToList(cursor) }
    }

    /**
     * The query still converts every row; only the first is kept.
     */
    fun simpleGetAndConvertItem(sql: RawSql): T? = simpleGetAndConvertItems(sql).firstOrNull()

    fun getAndConvertItems(sql: RawSql): Single<List<T>> =
        Single.fromCallable { simpleGetAndConvertItems(sql) }

    fun getAndConvertItem(sql: RawSql): Single<T> =
        Single.fromCallable { simpleGetAndConvertItem(sql) ?: throw NoSuchElementException("No row for ${sql.sql}") }
}
