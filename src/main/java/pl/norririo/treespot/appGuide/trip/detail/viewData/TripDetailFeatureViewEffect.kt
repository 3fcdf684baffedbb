/*
 * One-off events the trip detail view model sends to TripDetailFragment, which handles each once:
 * show a loaded detail, open the gallery, start external walking directions, report a missing
 * location, or collapse the panel when navigation starts.
 */
package pl.norririo.treespot.appGuide.trip.detail.viewData

import com.github.coneys.coroutineLocation.state.LocationState
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

sealed class TripDetailFeatureViewEffect {
    data class DetailLoaded(val detail: TripDetail) : TripDetailFeatureViewEffect()
    data class OpenGallery(val photos: List<PhotoWithDescription>) : TripDetailFeatureViewEffect()
    data class NavigateByGoogle(val destination: LatLngAlt, val location: LatLngAlt) : TripDetailFeatureViewEffect()
    data class NoLocationMessage(val locationState: LocationState) : TripDetailFeatureViewEffect()
    object NavigationStarted : TripDetailFeatureViewEffect()
}
