/*
 * Home screen fragment that implements the port interfaces of the home sections and turns each
 * request into navigation. Requests for one item put its ItemId into the argument bundle of a
 * NavController action. Favourites, the QR camera, the map and quests go through the parent
 * activity's AppNavigationProvider, and the events request does nothing. Each time view state is
 * restored, it builds a LogoWidget over the logo, shadow and scroll views, binds it to the view
 * lifecycle and posts one update so the logo matches the restored scroll offset.
 */
package pl.norririo.treespot.appGuide.home

import android.os.Bundle
import android.widget.ScrollView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.article.thumbnail.ArticleThumbnailListPort
import pl.norririo.treespot.appGuide.event.upcoming.UpcomingEventListPort
import pl.norririo.treespot.appGuide.home.logo.LogoView
import pl.norririo.treespot.appGuide.home.logo.LogoWidget
import pl.norririo.treespot.appGuide.home.shortcuts.ShortcutsPort
import pl.norririo.treespot.appGuide.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.appGuide.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class HomeFragment :
        Fragment(R.layout.fragment_home),
        RecommendedPlaceListPort,
        UpcomingEventListPort,
        ShortcutsPort,
        RecommendedTripListPort,
        ArticleThumbnailListPort {

    /**
     * Obtained through ParentActivityDelegate and read only by the methods that navigate through
     * the app navigation rather than through this fragment's NavController actions.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A new LogoWidget is created on every restore. Tying it to viewLifecycleOwner removes its
        // scroll listener when this view is destroyed, which can happen while the fragment itself
        // lives on.
        LogoWidget(requireView().findViewById<LogoView>(R.id.home_logo),
                requireView().findViewById(R.id.home_shadow),
                requireView().findViewById(R.id.home_scroll_view))
                .also { it.startListening(viewLifecycleOwner) }
                .apply { onScrollStateRestored(this) }
        LocationCacheLoader.loadIfNotCached()
    }

    private fun onScrollStateRestored(logoWidget: LogoWidget) {
        // Posting lets the scroll view's queued work run first, so scrollY reflects the restored
        // position. The ScrollView found in the callback only confirms the view still exists;
        // logoWidget keeps the original references.
        requireView().findViewById<ScrollView>(R.id.home_scroll_view).post {
            // The view may already be gone when the posted action runs
            view?.findViewById<ScrollView>(R.id.home_scroll_view)?.let {
                logoWidget.updateScrollState()
            }
        }
    }

    override fun navigateToPlaceDetail(placeId: ItemId) {
        // putItemId stores the id in a fresh Bundle that the destination receives as its
        // arguments. The event, trip and article methods below follow the same pattern with their
        // own actions.
        findNavController().navigate(R.id.action_homeFragment_to_placeDetailFeature, Bundle().putItemId(placeId))
    }

    override fun navigateToEventDetail(eventId: ItemId) {
        findNavController().navigate(R.id.action_homeFragment_to_eventDetailFeature, Bundle().putItemId(eventId))
    }

    override fun navigateToTripDetail(tripId: ItemId) {
        findNavController().navigate(R.id.action_homeFragment_to_trip_detail_feature, Bundle().putItemId(tripId))
    }

    override fun startArticleDetail(itemId: ItemId) {
        findNavController().navigate(R.id.action_homeFragment_to_articleDetailFeature, Bundle().putItemId(itemId))
    }

    override fun openPlaces() {
        findNavController().navigate(R.id.action_homeFragment_to_places_feature)
    }

    override fun openTrips() {
        findNavController().navigate(R.id.action_homeFragment_to_trips_feature)
    }

    override fun showFavourites() {
        appNavigationProvider.appNavigation.toFavouritesController()
    }

    override fun showQrFinder() {
        appNavigationProvider.appNavigation.openQrCamera()
    }

    /**
     * Satisfies the port without performing any navigation.
     */
    override fun changeToEventsController() = Unit

    override fun showMap() {
        appNavigationProvider.appNavigation.toMapController()
    }

    override fun showQuests() {
        appNavigationProvider.appNavigation.toQuestsController()
    }

    override fun showAboutRegion() {
        findNavController().navigate(R.id.action_homeFragment_to_navArticleListFragment)
    }

}
