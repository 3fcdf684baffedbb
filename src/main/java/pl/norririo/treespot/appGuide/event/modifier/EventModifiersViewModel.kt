/*
 * Gives the event-category modifier screen a state built from load and reset results. Each result
 * enters mutableResultData, and the scanMap wiring in init combines it with the prior
 * ModifierViewState through mapToViewState, published as viewStateData.
 */
package pl.norririo.treespot.appGuide.event.modifier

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

class EventModifiersViewModel(modifierRepository: ModifierRepresentationRepository) :
    ModifiersViewModel(modifierRepository) {
    private val mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    private val mutableResultData: MutableLiveData<ModifierViewResult> = MutableLiveData()

    override val categoryType: CategoryType
        get() = CategoryType.EVENT

    init {
        // Wired in init so the result source is connected before any result arrives; the empty
        // ModifierViewState is the starting state.
        mutableViewStateData.scanMap(
            ModifierViewState(),
            mutableResultData,
            ::mapToViewState
        )
    }

    private fun mapToViewState(
        lastState: ModifierViewState,
        result: ModifierViewResult
    ): ModifierViewState =
        result.toViewState(lastState)

    override fun onModifiersLoaded(modifiers: List<ModifierViewRepresentation>) {
        // postValue may be called off the main thread; several posts before the main thread runs
        // keep only the last one.
        mutableResultData.postValue(ModifierViewResult.Loaded(modifiers = modifiers))
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Direct assignment must happen on the main thread and reaches active observers at once.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers = defaultModifiers)
    }
}
