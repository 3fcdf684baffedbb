/*
 * Decides which audio place, if any, a new location reaches, and records it. It reads the trip's
 * places and visited ids, then keeps the unvisited places that lie within their own radius of the
 * location. It picks one through closestPointTo and marks that place both visited and current.
 */
package pl.norririo.library.audio_manager_library.service

import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class AudioGuideLocationChecker(
    private val mode: AudioguideMode,
    private val audioTripRepository: AudioTripRepository,
    private val visitedPlacesRepository: VisitedPlacesRepository,
    private val currentPlacesRepository: CurrentPlacesRepository
) {

    /**
     * The lock is on this instance, so two locations checked at once on it cannot both pick and
     * mark the same place.
     */
    @Synchronized
    fun checkLocation(tripId: Int, location: LatLngAlt): AudioPlace? {
        val visited = visitedPlacesRepository.getVisitedPlaceIds(tripId)
        val unvisited = audioTripRepository.getAudioPlaces(tripId).filter { it.id !in visited }
        // Only places in range are offered. For example, a place 30 m away with radius 50
        // qualifies, but one 10 m away with radius 5 does not.
        val place = location
            .closestPointTo(unvisited.filter { location.distanceToPoint(it) <= it.radius })
            ?.point
            ?: return null
        // Once marked visited, later checks filter the place out, so it is returned at most once
        // per trip.
        visitedPlacesRepository.markVisited(tripId, place.id)
        currentPlacesRepository.setCurrentPlace(tripId, place.id)
        return place
    }
}
