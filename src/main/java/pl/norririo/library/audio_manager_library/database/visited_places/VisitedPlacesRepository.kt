/*
 * Records which places of an audio trip have been visited in the VISITED_PLACE table, and returns
 * them as a set of place ids.
 */
package pl.norririo.library.audio_manager_library.database.visited_places

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.PLACE_ID
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.TRIP_ID
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.VISITED_PLACE

class VisitedPlacesRepository(private val database: AudioGuideDatabase) {

    fun markVisited(tripId: Int, placeId: Int) {
        // CONFLICT_IGNORE skips a row that would break a constraint instead of failing, so marking
        // a place twice does not throw.
        database.writableDatabase.insertWithOnConflict(
            VISITED_PLACE,
            null,
            ContentValues().apply {
                put(TRIP_ID, tripId)
                put(PLACE_ID, placeId)
            },
            SQLiteDatabase.CONFLICT_IGNORE
        )
    }

    /**
     * generateSequence stops at the first null, which is when rows run out. The set drops repeated
     * ids, and a trip with nothing visited gives an empty set.
     */
    fun getVisitedPlaceIds(tripId: Int): Set<Int> =
        database.readableDatabase.query(
            VISITED_PLACE, arrayOf(PLACE_ID), "$TRIP_ID = ?", arrayOf(tripId.toString()), null, null, null
        ).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getInt(0) else null }.toSet()
        }
}
