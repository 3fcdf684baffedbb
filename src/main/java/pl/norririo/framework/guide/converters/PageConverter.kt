/*
 * Maps a page translation row's name and content onto a Page. A missing or NULL column keeps the
 * empty default.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.Page

class PageConverter : ConverterImpl<Page>() {

    override val columns: MutableList<String>
        get() = mutableListOf("page_translation.name", "page_translation.content")

    override fun createInstance(id: Int): Page = Page(id)

    override fun convert(cursor: Cursor, entity: Page): Int {
        cursor.stringAt(indexes[0])?.let { entity.name = it }
        cursor.stringAt(indexes[1])?.let { entity.content = it }
        // Two columns consumed.
        return 2
    }
}
