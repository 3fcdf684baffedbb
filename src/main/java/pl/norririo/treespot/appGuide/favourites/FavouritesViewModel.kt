/*
 * Drives the favourites screen. loadPlaces and loadTrips each post Loading to mutableResultData,
 * then launch a coroutine that asks the matching loader for items with the Favourites modifier.
 * The loader hands the list back through onPlacesLoaded or onTripsLoaded. The init block links
 * each result in mutableResultData to the previous FavouritesListViewState through the result's
 * toViewState, and the view observes stateData, which is mutableStateData passed through debounce.
 */
package pl.norririo.treespot.appGuide.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.debounce
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units_library.time.Millisecond
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewResult
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewResult.Loading
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewResult.PlacesLoaded
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewResult.TripsLoaded
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState
import pl.norririo.treespot.appGuide.place.loader.DefaultPlaceLoader
import pl.norririo.treespot.appGuide.place.loader.DefaultTripLoader
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class FavouritesViewModel(
    placeRepository: PlaceRepository,
    tripRepository: TripRepository
) : BaseCoroutineViewModel() {

    private var mutableStateData: MediatorLiveData<FavouritesListViewState> = MediatorLiveData()
    /**
     * Observers read this debounced copy rather than mutableStateData; the 20 ms window is passed
     * to debounce together with this view model.
     */
    val stateData: LiveData<FavouritesListViewState> = mutableStateData.debounce(this, Millisecond(20))

    private var mutableResultData: MutableLiveData<FavouritesListViewResult> = MutableLiveData()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below mutableStateData and mutableResultData, which it uses; the fold starts from a
     * default FavouritesListViewState.
     */
    init {
        // Each result posted to mutableResultData is folded into the current state
        mutableStateData.scanMap(
            FavouritesListViewState(),
            mutableResultData
        ) { lastState: FavouritesListViewState, viewResult: FavouritesListViewResult ->
            mapResultToState(lastState, viewResult)
        }
    }

    /**
     * The loaders receive the suspend callbacks below as function references, which is how loaded
     * lists get back into mutableResultData.
     */
    private val placeLoader = DefaultPlaceLoader(placeRepository, this::onPlacesLoaded)
    private val tripLoader = DefaultTripLoader(tripRepository, this::onTripsLoaded)

    private fun mapResultToState(lastState: FavouritesListViewState, result: FavouritesListViewResult) =
        result.toViewState(lastState)

    private val functionBlock = LoggingFunctionBlock()

    fun loadInitial() {
        // Calls go through executeOnce under this key; only places are loaded here, and trips need
        // an explicit loadTrips.
        functionBlock.executeOnce("loadInitial") {
            loadPlaces()
        }
    }

    private suspend fun onPlacesLoaded(places: List<Place>) {
        // changeValue is used here, not the plain value assignment seen in loadTrips and
        // loadPlaces, and is called from this suspend callback.
        mutableResultData.changeValue(PlacesLoaded(places))
    }

    private suspend fun onTripsLoaded(trips: List<Trip>) {
        mutableResultData.changeValue(TripsLoaded(trips))
    }

    fun loadTrips() {
        // Loading is posted before the coroutine starts, so the state shows loading at once while
        // keeping its current lists and type.
        mutableResultData.value = Loading

        launch {
            tripLoader.loadTrips(listOf(ItemModifier.Favourites))
        }
    }

    fun loadPlaces() {
        mutableResultData.value = Loading

        launch {
            placeLoader.loadPlaces(listOf(ItemModifier.Favourites))
        }
    }
}
