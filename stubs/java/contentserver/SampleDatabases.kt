// Part of the content server stand-in: fills the app's databases with its sample data, for tests.
package contentserver

import android.content.Context
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager

object SampleDatabases {

    fun install(context: Context) {
        ContentServer.startForApp().use { server ->
            listOf(TreespotDatabaseManager, QuestDatabaseManager).forEach { manager ->
                manager.initialize(context, server.url)
                manager.updateFromApi({}, createDefaultRetrofit(manager.baseUrl))
            }
        }
    }
}
