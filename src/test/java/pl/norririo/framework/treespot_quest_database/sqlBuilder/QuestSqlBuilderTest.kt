package pl.norririo.framework.treespot_quest_database.sqlBuilder

import android.content.ContentValues
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_database.ids
import pl.norririo.framework.treespot_database.rows
import pl.norririo.framework.treespot_database.sampleDatabase

@RunWith(RobolectricTestRunner::class)
class QuestSqlBuilderTest {

    private val defaultLocale = Locale.getDefault()

    @After
    fun tearDown() = Locale.setDefault(defaultLocale)

    @Test
    fun startedQuestsAreThoseBeingPlayed() {
        Locale.setDefault(Locale("en"))
        val database = sampleDatabase("quest")
        // Play state is written on the device: quest 1 is being played, quest 2 is finished.
        database.insert("quest_play_game", null, ContentValues().apply {
            put("quest_id", 1); put("started_at", 1_000L); put("game_time", 60); put("points", 10)
        })
        database.insert("quest_play_game", null, ContentValues().apply {
            put("quest_id", 2); put("started_at", 1_000L); put("finished_at", 9_000L); put("game_time", 480); put("points", 25)
        })

        val all = database.rows(QuestSqlBuilder().withAll().buildSql()).associateBy { it["id"] }
        assertEquals("Secrets of Castle Hill", all.getValue(1L)["name"])
        assertEquals(9_000L, all.getValue(2L)["finished_at"])
        assertEquals(listOf(1L), database.ids(QuestSqlBuilder().withAll().filterByStartedQuests().buildSql()))
        database.close()
    }
}
