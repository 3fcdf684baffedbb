package pl.norririo.library.audio_manager_library.service

import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

/**
 * Finds the place of an audio trip the user has just reached and remembers it as visited and
 * current, so that each place is announced once.
 */
class AudioGuideLocationChecker(
    private val mode: AudioguideMode,
    private val audioTripRepository: AudioTripRepository,
    private val visitedPlacesRepository: VisitedPlacesRepository,
    private val currentPlacesRepository: CurrentPlacesRepository
) {

    /**
     * The not yet visited place of trip [tripId] whose radius holds [location] (the nearest one
     * when radii overlap), now marked visited and current; null when there is none.
     *
     * Synchronized because the service checks fixes concurrently: a place is returned only once.
     */
    @Synchronized
    fun checkLocation(tripId: Int, location: LatLngAlt): AudioPlace? {
        val visited = visitedPlacesRepository.getVisitedPlaceIds(tripId)
        val unvisited = audioTripRepository.getAudioPlaces(tripId).filter { it.id !in visited }
        val place = location
            .closestPointTo(unvisited.filter { location.distanceToPoint(it) <= it.radius })
            ?.point
            ?: return null
        visitedPlacesRepository.markVisited(tripId, place.id)
        currentPlacesRepository.setCurrentPlace(tripId, place.id)
        return place
    }
}
