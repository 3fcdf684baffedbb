package pl.norririo.library.audio_manager_library.database.current_place

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.CURRENT_PLACE
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.PLACE_ID
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.TRIP_ID

/**
 * The place of each audio trip the user reached last.
 */
class CurrentPlacesRepository(private val database: AudioGuideDatabase) {

    /**
     * Makes place [placeId] the current one of trip [tripId], replacing the previous one.
     */
    fun setCurrentPlace(tripId: Int, placeId: Int) {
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
     * Id of the current place of trip [tripId]; null before any place was reached.
     */
    fun getCurrentPlaceId(tripId: Int): Int? =
        database.readableDatabase.query(
            CURRENT_PLACE, arrayOf(PLACE_ID), "$TRIP_ID = ?", arrayOf(tripId.toString()), null, null, null
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else null }
}
