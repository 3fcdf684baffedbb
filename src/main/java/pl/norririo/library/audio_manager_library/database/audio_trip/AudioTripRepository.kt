/*
 * Stores the places of each audio trip in the AUDIO_PLACE table and reads them back in saved
 * order. Saving replaces a trip's whole list inside one transaction. Each row's POSITION is the
 * place's index in the given list, and reading sorts by that column, so places return in the order
 * they were saved.
 */
package pl.norririo.library.audio_manager_library.database.audio_trip

import android.content.ContentValues
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.ALTITUDE
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.AUDIO_PLACE
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.LATITUDE
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.LONGITUDE
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.PLACE_ID
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.POSITION
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.RADIUS
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.SOUND
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.TRIP_ID
import pl.norririo.library.audio_manager_library.model.AudioPlace

class AudioTripRepository(private val database: AudioGuideDatabase) {

    fun saveAudioTrip(tripId: Int, places: List<AudioPlace>) {
        val db = database.writableDatabase
        // The delete and all inserts share one transaction, so a failure part way leaves the
        // trip's earlier places untouched.
        db.beginTransaction()
        try {
            // Old rows are removed first, so a shorter list leaves no stale places behind; an
            // empty list just clears the trip.
            db.delete(AUDIO_PLACE, "$TRIP_ID = ?", arrayOf(tripId.toString()))
            // insertOrThrow makes a failing row throw, which skips setTransactionSuccessful so the
            // whole save rolls back.
            places.forEachIndexed { index, place ->
                db.insertOrThrow(AUDIO_PLACE, null, ContentValues().apply {
                    put(TRIP_ID, tripId)
                    put(PLACE_ID, place.id)
                    // The place's index in the given list, e.g. the third place gets 2.
                    put(POSITION, index)
                    put(LATITUDE, place.latitude)
                    put(LONGITUDE, place.longitude)
                    put(ALTITUDE, place.altitude)
                    put(RADIUS, place.radius)
                    put(SOUND, place.sound)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            // Runs even after an exception; without the success mark it rolls everything back.
            db.endTransaction()
        }
    }

    /**
     * The projection's order fixes the indexes read below: 0 id, 1 latitude, 2 longitude, 3
     * radius, 4 sound, 5 altitude. A trip with no rows gives an empty list.
     */
    fun getAudioPlaces(tripId: Int): List<AudioPlace> =
        database.readableDatabase.query(
            AUDIO_PLACE,
            arrayOf(PLACE_ID, LATITUDE, LONGITUDE, RADIUS, SOUND, ALTITUDE),
            "$TRIP_ID = ?",
            arrayOf(tripId.toString()),
            null,
            null,
            POSITION
        ).use { cursor ->
            List(cursor.count) {
                // List(count) runs this once per row, so each step moves exactly one row forward.
                cursor.moveToNext()
                AudioPlace(
                    id = cursor.getInt(0),
                    latitude = cursor.getDouble(1),
                    longitude = cursor.getDouble(2),
                    radius = cursor.getDouble(3),
                    sound = cursor.getString(4),
                    altitude = cursor.getDouble(5)
                )
            }
        }
}
