/*
 * Caches query rows per language. get takes the default locale's language code and returns the
 * rows cached for it. On a miss, it loads them on the IO dispatcher, binding that code to every
 * placeholder, and maps each row with readRow.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags

import android.database.Cursor
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/** Reads the rows of [sql] once per language; every `?` of [sql] takes the language. */
class LanguageCachedRows<T>(private val simpleLoader: SimpleLoader, private val sql: String, private val readRow: (Cursor) -> T) {

    private val cache = ConcurrentHashMap<String, List<T>>()

    suspend fun get(): List<T> {
        val language = Locale.getDefault().language
        return cache[language] ?: load(language).also { cache[language] = it }
    }

    private suspend fun load(language: String): List<T> = withContext(DispatcherProvider.IO) {
        // The placeholder count sets the argument count, so two ? marks give ["pl", "pl"]. A null
        // cursor yields an empty list, and that empty list is cached as well.
        simpleLoader.simpleLoad(RawSql(sql, List(sql.count { it == '?' }) { language }))?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) readRow(cursor) else null }.toList()
        }.orEmpty()
    }
}
