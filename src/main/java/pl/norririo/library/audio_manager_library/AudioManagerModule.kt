/*
 * Declares a Koin module with one AudioGuideDatabase and three repositories built on it. Each is a
 * singleton, and each repository gets the database through get().
 */
package pl.norririo.library.audio_manager_library

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository

object AudioManagerModule {

    /**
     * Returns the same module instance on every call.
     */
    operator fun invoke() = audioManagerModule

    private val audioManagerModule = module {
        single { AudioGuideDatabase(androidContext()) }
        single { AudioTripRepository(get()) }
        single { VisitedPlacesRepository(get()) }
        single { CurrentPlacesRepository(get()) }
    }
}
