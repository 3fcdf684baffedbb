package pl.norririo.framework.core_treespot_framework.database

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime

@RunWith(RobolectricTestRunner::class)
class UpdateTimeCheckerTest {

    @Test
    fun picksTheDatabasesWhoseServerTimeIsNewer() {
        val updateTime = DatabaseUpdateTime(RuntimeEnvironment.getApplication())
        val checker = UpdateTimeChecker()
        // Never downloaded: any server time is newer.
        assertEquals(listOf(TreespotDatabase.GUIDE, TreespotDatabase.QUEST),
            checker.getDatabaseTypesToDownload(mapOf("treespot" to 1L, "quest" to 1L), updateTime))

        updateTime.setUpdateTime("treespot", 100)
        updateTime.setUpdateTime("quest", 200)
        // The same time is up to date; a key the server leaves out is not downloaded.
        assertEquals(listOf(TreespotDatabase.QUEST),
            checker.getDatabaseTypesToDownload(mapOf("treespot" to 100L, "quest" to 201L), updateTime))
        assertEquals(listOf(TreespotDatabase.GUIDE),
            checker.getDatabaseTypesToDownload(mapOf("treespot" to 101L, "other" to 500L), updateTime))
        assertEquals(emptyList<TreespotDatabase>(),
            checker.getDatabaseTypesToDownload(mapOf("treespot" to 99L, "quest" to 200L), updateTime))
    }
}
