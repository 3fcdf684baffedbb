/*
 * Loads the multimedia of one item as Multimedia objects, reading the cursor that the shared
 * loader returns for the builder's SQL.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.guide.converters.stringAt
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder

class MultimediaRepository(private val loader: SimpleLoader) {

    fun simpleLoadMultimedias(itemId: Int, sqlBuilder: MultimediaSqlBuilder): List<Multimedia> {
        val sql = sqlBuilder.filterByItemId { equal(itemId) }.buildSql()
        // If the loader returns a null cursor, the result is an empty list.
        val cursor = loader.simpleLoad(sql) ?: return emptyList()
        return cursor.use {
            val author = it.getColumnIndex("author")
            val title = it.getColumnIndex("title")
            // Rows are read until moveToNext fails. The id comes from column 0, and author and
            // title come from the columns of those names.
            generateSequence { if (it.moveToNext()) Multimedia(it.getInt(0), it.stringAt(author), it.stringAt(title)) else null }
                .toList()
        }
    }
}
