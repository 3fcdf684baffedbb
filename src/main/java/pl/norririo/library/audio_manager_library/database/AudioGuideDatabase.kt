/*
 * Opens the audio guide SQLite database and creates its three tables on the first open: the places
 * of each trip with position and sound, the visited places, and the current place of each trip.
 * Table and column names are public constants for the repositories to use.
 */
package pl.norririo.library.audio_manager_library.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class AudioGuideDatabase(context: Context) :
    SQLiteOpenHelper(context.applicationContext, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $AUDIO_PLACE ($TRIP_ID INTEGER NOT NULL, $PLACE_ID INTEGER NOT NULL, " +
                "$POSITION INTEGER NOT NULL, $LATITUDE REAL NOT NULL, $LONGITUDE REAL NOT NULL, " +
                "$ALTITUDE REAL NOT NULL, $RADIUS REAL NOT NULL, $SOUND TEXT NOT NULL, " +
                "PRIMARY KEY ($TRIP_ID, $PLACE_ID))"
        )
        // The composite key lets a place be marked visited at most once per trip.
        db.execSQL(
            "CREATE TABLE $VISITED_PLACE ($TRIP_ID INTEGER NOT NULL, $PLACE_ID INTEGER NOT NULL, " +
                "PRIMARY KEY ($TRIP_ID, $PLACE_ID))"
        )
        // trip_id is the primary key, so each trip has at most one current place.
        db.execSQL(
            "CREATE TABLE $CURRENT_PLACE ($TRIP_ID INTEGER PRIMARY KEY, $PLACE_ID INTEGER NOT NULL)"
        )
    }

    /**
     * Version 1 has no upgrade steps.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        private const val NAME = "audio_guide.db"
        private const val VERSION = 1

        const val AUDIO_PLACE = "audio_place"
        const val VISITED_PLACE = "visited_place"
        const val CURRENT_PLACE = "current_place"

        const val TRIP_ID = "trip_id"
        const val PLACE_ID = "place_id"
        const val POSITION = "position"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ALTITUDE = "altitude"
        const val RADIUS = "radius"
        const val SOUND = "sound"
    }
}
