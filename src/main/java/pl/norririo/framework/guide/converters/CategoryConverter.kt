/*
 * Maps category rows onto ItemCategory. The column list and the reads in convert share positions 0
 * to 4, so the two must change together. A column the query lacks, which has index -1, or a NULL
 * value leaves the entity's default unchanged.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

class CategoryConverter : ConverterImpl<ItemCategory>() {

    override val columns: MutableList<String>
        get() = mutableListOf(
            "category_translation.name",
            "category.type",
            "category.icon",
            "category.marker",
            "category.parent_id",
        )

    /**
     * The id is set here; convert only fills the remaining fields.
     */
    override fun createInstance(id: Int): ItemCategory = ItemCategory(id)

    override fun convert(cursor: Cursor, entity: ItemCategory): Int {
        cursor.stringAt(indexes[0])?.let { entity.name = it }
        // A type name the enum does not know (e.g. PLACE) leaves the type unset.
        cursor.stringAt(indexes[1])?.let { name -> entity.type = CategoryType.values().firstOrNull { it.name == name } }
        cursor.stringAt(indexes[2])?.let { entity.icon = it }
        cursor.stringAt(indexes[3])?.let { entity.marker = it }
        // Only checks that the column is present; the value of a NULL parent_id is whatever
        // Cursor.getInt returns for it.
        if (indexes[4] != -1) entity.parentId = cursor.getInt(indexes[4])
        // The number of columns read, so code reading after this converter knows where its own
        // columns start.
        return 5
    }
}
