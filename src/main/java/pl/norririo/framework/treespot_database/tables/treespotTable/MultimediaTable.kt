package pl.norririo.framework.treespot_database.tables.treespotTable

/**
 * Column names of the multimedia tables, as builders select them.
 */
object MultimediaTable {

    object Translation {
        /** Title of a multimedia in the current language. */
        const val TITLE = "multimedia_translation.title"
    }
}
