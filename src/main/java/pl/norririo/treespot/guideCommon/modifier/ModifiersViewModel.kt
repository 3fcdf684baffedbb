package pl.norririo.treespot.guideCommon.modifier

import com.github.coneys.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import kotlinx.coroutines.launch

/**
 * A view model that loads view representations for a list of [ItemModifier].
 *
 * @param[modifierRepository] The repository responsible for mapping list of [ItemModifier] to
 * a list of [ModifierViewRepresentation]
 * */
abstract class ModifiersViewModel(
    private val modifierRepository: ModifierRepresentationRepository,
) : BaseCoroutineViewModel() {

    var snapshot: List<ItemModifier> = emptyList()

    /**
     * Each call starts its own coroutine and never cancels earlier ones, so several loads can run
     * at once.
     */
    fun loadForModifiers(modifiers: List<ItemModifier>) {
        // The callback runs on the IO dispatcher, not the calling thread, so implementations must
        // switch threads before touching UI state.
        launch(DispatcherProvider.IO) {
            // categoryType and the cached location are read when the coroutine runs, not when the
            // call is made.
            onModifiersLoaded(modifierRepository.get(categoryType, getLastCachedLocation(), modifiers))
        }
    }

    abstract fun onModifiersLoaded(modifiers: List<ModifierViewRepresentation>)

    abstract fun clearModifiers(defaultModifiers: List<ItemModifier>)

    abstract val categoryType: CategoryType
}
