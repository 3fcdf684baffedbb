/*
 * Keeps the place the user is currently at for each audio trip in the CURRENT_PLACE table, with a
 * write to set it and a read to look it up.
 */
package pl.norririo.library.audio_manager_library.database.current_place

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.CURRENT_PLACE
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.PLACE_ID
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.TRIP_ID

class CurrentPlacesRepository(private val database: AudioGuideDatabase) {

    fun setCurrentPlace(tripId: Int, placeId: Int) {
        // With CONFLICT_REPLACE, a row that clashes with a unique constraint is deleted before the
        // insert, so a new place can overwrite the old one when the table is keyed that way.
        database.writableDatabase.insertWithOnConflict(
            CURRENT_PLACE,
            null,
            ContentValues().apply {
                put(TRIP_ID, tripId)
                put(PLACE_ID, placeId)
            },
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * Uses the first row the cursor returns; a trip with no row gives null.
     */
    fun getCurrentPlaceId(tripId: Int): Int? =
        database.readableDatabase.query(
            CURRENT_PLACE, arrayOf(PLACE_ID), "$TRIP_ID = ?", arrayOf(tripId.toString()), null, null, null
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else null }
}
