/*
 * Manages the planner table of the guide database, where each row pairs an item id with a planner
 * type name.
 */
package pl.norririo.framework.guide.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.types.PlannerType

class PlannerRepository(private val databaseManager: AbstractDatabaseManager = TreespotDatabaseManager) {

    fun simpleIsInPlanner(id: Int, type: PlannerType): Boolean =
        databaseManager.database.isInPlanner(id, type)

    fun addToPlanner(id: Int, type: PlannerType) {
        val database = databaseManager.database
        // The check and the insert share one transaction, so a pair is inserted only when it is
        // not already stored.
        database.beginTransaction()
        try {
            if (!database.isInPlanner(id, type)) {
                database.insertOrThrow("planner", null, ContentValues().apply {
                    put("item_id", id)
                    put("type", type.name)
                })
            }
            // This is marked successful even when nothing was inserted. If insertOrThrow throws
            // first, endTransaction rolls back instead.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun removeFromPlanner(id: Int, type: PlannerType) {
        databaseManager.database.delete("planner", "item_id = ? AND type = ?", arrayOf(id.toString(), type.name))
    }

    /**
     * Type is matched by enum name, the string addToPlanner stores. moveToFirst is true only if a
     * row came back.
     */
    private fun SQLiteDatabase.isInPlanner(id: Int, type: PlannerType): Boolean =
        rawQuery("SELECT 1 FROM planner WHERE item_id = ? AND type = ? LIMIT 1", arrayOf(id.toString(), type.name))
            .use { it.moveToFirst() }
}
