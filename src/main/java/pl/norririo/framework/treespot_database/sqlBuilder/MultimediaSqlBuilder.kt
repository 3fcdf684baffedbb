/*
 * Builds queries on the multimedia table, with titles from multimedia_translation and filters by
 * item and by type.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class MultimediaSqlBuilder : SqlBuilder<MultimediaSqlBuilder>("multimedia") {

    class TypeColumn : Column("multimedia.type") {
        /**
         * Matches rows whose type holds MultimediaType.IMAGE's stored value.
         */
        fun photo(): FilterOption = equal(MultimediaType.IMAGE.value)
    }

    /** Every column MultimediaCursorConverter reads. */
    fun withAll(): MultimediaSqlBuilder =
        withType().withAuthor().withTitle().select("multimedia.role", "multimedia.data")

    /**
     * Lets rows for several items be told apart; filterByItemId works without selecting this
     * column.
     */
    fun withItemId(): MultimediaSqlBuilder = select("multimedia.item_id")

    fun withAuthor(): MultimediaSqlBuilder = select("multimedia.author")

    fun withType(): MultimediaSqlBuilder = select("multimedia.type")

    /**
     * The selected column is named by MultimediaTable.Translation.TITLE, through the translation
     * join keyed on multimedia_id.
     */
    fun withTitle(): MultimediaSqlBuilder =
        joinTranslation("multimedia_translation", "multimedia_id").select(MultimediaTable.Translation.TITLE)

    fun filterByType(option: TypeColumn.(TypeColumn) -> FilterOption): MultimediaSqlBuilder =
        filter(TypeColumn(), option)

    /**
     * MultimediaRepository calls this with equal(itemId) to fetch one item's multimedia.
     */
    fun filterByItemId(option: Column.(Column) -> FilterOption): MultimediaSqlBuilder =
        filter(Column("multimedia.item_id"), option)
}
