/*
 * Sets up the guide database manager. The API base address is the given URL, the planner table is
 * listed for KeepTablesInterferer, and the download task gets a localized name.
 */
package pl.norririo.framework.treespot_database

import android.content.Context
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.KeepTablesInterferer
import pl.norririo.framework.guide.R

/** The guide database (treespot.db): places, trips, events, articles, pages and the router graph. */
object TreespotDatabaseManager : AbstractDatabaseManager() {

    override fun createConfiguration(baseUrl: String) = DatabaseConfiguration(
        apiBaseAddress = baseUrl,
        databaseInterferers = listOf(KeepTablesInterferer(listOf("planner"))),
    )

    override fun getTaskName(context: Context): String = context.getString(R.string.downloading_guide_database)
}
