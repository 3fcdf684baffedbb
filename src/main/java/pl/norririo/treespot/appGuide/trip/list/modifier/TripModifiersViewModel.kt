/*
 * Keeps the trip category's modifier view state. The base ModifiersViewModel calls back with
 * loaded modifier representations or a reset to defaults. Each callback becomes a
 * ModifierViewResult in mutableResultData, and scanMap folds those results into the
 * ModifierViewState exposed as viewStateData.
 */
package pl.norririo.treespot.appGuide.trip.list.modifier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewResult
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class TripModifiersViewModel(modifierRepository: ModifierRepresentationRepository) :
    ModifiersViewModel(modifierRepository) {

    private val mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    private val mutableResultData = MutableLiveData<ModifierViewResult>()

    override val categoryType = CategoryType.TRIP

    init {
        // scanMap starts from a default ModifierViewState and builds each next state from the
        // previous one plus the newest result, so the view gets the accumulated state rather than
        // raw results.
        mutableViewStateData.scanMap(ModifierViewState(), mutableResultData) { state, result -> result.toViewState(state) }
    }

    /**
     * postValue may be called from any thread; the value is delivered on the main thread later.
     */
    override fun onModifiersLoaded(modifiers: List<ModifierViewRepresentation>) =
        mutableResultData.postValue(ModifierViewResult.Loaded(modifiers))

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Assigning value needs the main thread and updates at once, unlike the postValue used for
        // loaded modifiers.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }
}
