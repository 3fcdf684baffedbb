package pl.norririo.library.audio_manager_library.service

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt

@RunWith(RobolectricTestRunner::class)
class AudioGuideLocationCheckerTest {

    private val database = AudioGuideDatabase(RuntimeEnvironment.getApplication())
    private val trips = AudioTripRepository(database)
    private val visited = VisitedPlacesRepository(database)
    private val current = CurrentPlacesRepository(database)

    // 0.0001 degree of latitude is about 11 m.
    private val square = AudioPlace(1, 49.7500, 18.6300, radius = 50.0, sound = "square.mp3")
    private val church = AudioPlace(2, 49.7503, 18.6300, radius = 100.0, sound = "church.mp3")
    private val tower = AudioPlace(3, 49.7600, 18.6300, radius = 50.0, sound = "tower.mp3")

    @After
    fun tearDown() {
        database.close()
    }

    private fun at(latitude: Double) = BaseLatLngAlt(latitude, 18.6300)

    @Test
    fun withoutOrderPicksTheNearestUnvisitedPlaceInRangeOnceAndMarksIt() {
        trips.saveAudioTrip(7, listOf(church, square, tower))
        val checker = AudioGuideLocationChecker(AudioguideMode.WITHOUT_ORDER, trips, visited, current)

        // Out of every radius: nothing, nothing marked.
        assertNull(checker.checkLocation(7, at(49.7550)))
        assertNull(current.getCurrentPlaceId(7))
        // Within both radii the nearer place comes first, then the other; a visited one never again.
        assertEquals(square, checker.checkLocation(7, at(49.7501)))
        assertEquals(setOf(1), visited.getVisitedPlaceIds(7))
        assertEquals(1, current.getCurrentPlaceId(7))
        assertEquals(church, checker.checkLocation(7, at(49.7501)))
        assertEquals(2, current.getCurrentPlaceId(7))
        assertNull(checker.checkLocation(7, at(49.7501)))
        assertEquals(setOf(1, 2), visited.getVisitedPlaceIds(7))
        // Another trip keeps its own visits.
        trips.saveAudioTrip(8, listOf(square))
        assertEquals(square, checker.checkLocation(8, at(49.7500)))
    }
}
