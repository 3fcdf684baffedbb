/*
 * Tracks whether one item is a favourite and exposes that as LiveData view state. Each repository
 * call becomes a FavouritesViewResult written to resultData. The init block wires resultData into
 * viewStateData through scanMap, so each new state is built by mapResultToState from the previous
 * state and the latest result. The seed state has isInFavourites false.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appGuide.base.BaseWidgetModel
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class FavouritesWidgetModel(
    private val favouritesRepository: FavouritesRepository,
    lifecycleOwner: LifecycleOwner,
) : BaseWidgetModel(lifecycleOwner) {

    private val functionBlock = LoggingFunctionBlock()

    private var mutableViewStateData = MediatorLiveData<FavouritesViewState>()
    val viewStateData: LiveData<FavouritesViewState> = mutableViewStateData

    /**
     * Only repository outcomes are written here, never the view state directly.
     */
    private val resultData = MutableLiveData<FavouritesViewResult>()

    private fun mapResultToState(
        lastState: FavouritesViewState,
        result: FavouritesViewResult
    ) = result.toViewState(lastState)

    init {
        mutableViewStateData.scanMap(
            FavouritesViewState(),
            resultData,
            ::mapResultToState
        )
    }

    /**
     * The repository read runs in a launched coroutine, so start returns before any result is set.
     */
    fun start(itemId: ItemId) = functionBlock.executeOnce("checkFavourites") {
        launch {
            checkIfIsInFavourites(itemId)
        }
    }

    internal suspend fun checkIfIsInFavourites(itemId: ItemId) {
        val itemIsInFavourites = favouritesRepository.isInFavourites(itemId.rawValue)
        // True maps to Added and false maps to Removed, so the state follows the stored
        // membership.
        val result = when (itemIsInFavourites) {
            false -> FavouritesViewResult.Removed
            true -> FavouritesViewResult.Added
        }
        resultData.changeValue(result)
    }

    fun removeFromFavourites(itemId: ItemId) {
        launch {
            favouritesRepository.remove(itemId.rawValue)
            // This is posted only after remove returns, so if remove throws, the state is left as
            // it was.
            resultData.postValue(FavouritesViewResult.Removed)
        }
    }

    fun addToFavourites(itemId: ItemId) {
        launch {
            favouritesRepository.add(itemId.rawValue)
            // postValue lets the coroutine set LiveData from any thread.
            resultData.postValue(FavouritesViewResult.Added)
        }
    }
}
