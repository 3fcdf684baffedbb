/*
 * Holds qualified column names of the multimedia translation table for queries.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

object MultimediaTable {

    object Translation {
        const val TITLE = "multimedia_translation.title"
    }
}
