/*
 * Supplies the modifier panel of the place list, with categoryType fixed to PLACE for the
 * ModifiersViewModel base. Results are pushed into mutableResultData, and the mediator folds each
 * result into the next ModifierViewState, which is exposed read-only as viewStateData.
 */
package pl.norririo.treespot.appGuide.place.list.modifier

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

class PlaceModifiersViewModel(modifierRepository: ModifierRepresentationRepository) :
    ModifiersViewModel(modifierRepository) {

    /**
     * A mediator so that it can follow mutableResultData through scanMap.
     */
    private val mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    private val mutableResultData: MutableLiveData<ModifierViewResult> = MutableLiveData()

    override val categoryType: CategoryType
        get() = CategoryType.PLACE

    init {
        // Starts from an empty ModifierViewState; each result, together with the previous state,
        // produces the next state through its toViewState.
        mutableViewStateData.scanMap(ModifierViewState(), mutableResultData) { lastState, result ->
            result.toViewState(lastState)
        }
    }

    /** Called on the IO dispatcher, hence postValue. */
    override fun onModifiersLoaded(modifiers: List<ModifierViewRepresentation>) {
        mutableResultData.postValue(ModifierViewResult.Loaded(modifiers = modifiers))
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Uses a direct value assignment, unlike onModifiersLoaded, so the caller must be on the
        // main thread.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers = defaultModifiers)
    }
}
