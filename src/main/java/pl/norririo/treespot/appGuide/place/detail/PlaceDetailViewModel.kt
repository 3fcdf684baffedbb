/*
 * Drives the place detail screen: it loads a place by id, turns each outcome into a result, and
 * folds every result into the state that the screen observes. Results pushed into resultData are
 * merged with the previous state by scanMap, starting from a default PlaceDetailViewState. Because
 * of this, stateData changes only when a result arrives. loadPlace runs its repository coroutine
 * through a logging function block under the name loadPlace. navigateToCumulativeMap sends a
 * map-opening effect, which goes out on a separate stream from the state.
 */
package pl.norririo.treespot.appGuide.place.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewResult
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class PlaceDetailViewModel(
    private val placeRepository: PlaceDetailRepository,
    private val favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {

    private val functionBlock =
        LoggingFunctionBlock()

    /**
     * Holds each load outcome; init wires this as the only source of the state below, so anything
     * shown on screen must pass through here as a result.
     */
    private val resultData =
        MutableLiveData<PlaceDetailViewResult>()

    private val mutableStateData =
        MediatorLiveData<PlaceDetailViewState>()

    val stateData: LiveData<PlaceDetailViewState> =
        mutableStateData

    private var mutableEffectData =
        MutableLiveData<LifecycledObject<PlaceDetailViewEffect>>()

    val effectData: LiveData<LifecycledObject<PlaceDetailViewEffect>> =
        mutableEffectData

    val favouritesWidgetModel =
        FavouritesWidgetModel(favouritesRepository, this)

    /**
     * Seeds the state with a default PlaceDetailViewState, then maps each new result together with
     * the last state to produce the next one.
     */
    init {
        mutableStateData.scanMap(
            initialValue = PlaceDetailViewState(),
            source = resultData,
            map = ::mapResultToViewState
        )
    }

    /**
     * Each result type decides for itself which parts of the previous state to keep.
     */
    private fun mapResultToViewState(
        lastState: PlaceDetailViewState,
        result: PlaceDetailViewResult
    ) = result.toViewState(lastState)

    fun loadPlace(itemId: ItemId) {
        functionBlock.executeOnce(functionName = "loadPlace") {
            launch {
                try {

                    // A raw parent id of 0 means the place is used as loaded; any other value
                    // triggers a second repository call for the parent. For example, a child with
                    // parentId 5 yields place 5's details with the child's name and description.
                    val loadedPlace = placeRepository.getPlaceDetail(itemId).let {

                        // A child place is shown with its parent's details, keeping its own name and description
                        if (it.parentId.rawValue != 0) {

                            val parentPlace = placeRepository.getPlaceDetail(it.parentId)

                            parentPlace.copy(
                                place = parentPlace.place.copy(name = it.name),
                                description = it.description
                            )

                        } else {
                            it
                        }

                    }

                    resultData.changeValue(
                        data = PlaceDetailViewResult.OnPlaceLoaded(loadedPlace)
                    )

                } catch (throwable: Throwable) {
                    // A throwable from either request, including the parent lookup, ends up here,
                    // so no partly merged place is ever published; the error carries no resource
                    // id.
                    resultData.changeValue(
                        data = PlaceDetailViewResult.ErrorOccured(
                            error = RequestFailure(throwable),
                            resourceId = null
                        )
                    )
                }
            }
        }
    }

    fun navigateToCumulativeMap(itemId: ItemId) {

        // The map is asked to load places filtered by this item's id, animating to zoom 14.0
        // without selecting an item on load.
        val action = PlaceDetailViewEffect.OpenCumulativeMap(
            policy = CumulativeMapPolicy(
                animatePolicy = CumulativeMapAnimatePolicy.ToPlaces(
                    maxItemsToAnimate = 0,
                    animateToZoom = 14.0,
                    selectItemOnLoad = false
                ),
                loadPolicy = CumulativeMapLoadPolicy.Places(
                    modifier = ItemModifier.Id(itemId = itemId)
                )
            )
        )

        mutableEffectData.postEvent(action)
    }
}
