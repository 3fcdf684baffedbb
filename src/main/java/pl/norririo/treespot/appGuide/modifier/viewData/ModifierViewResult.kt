/*
 * Reduces results of loading modifier options into a new ModifierViewState.
 */
package pl.norririo.treespot.appGuide.modifier.viewData

import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

sealed class ModifierViewResult {

    abstract fun toViewState(lastState: ModifierViewState): ModifierViewState

    data class Loaded(val modifiers: List<ModifierViewRepresentation>) : ModifierViewResult() {
        /**
         * Clearing loading lets the list fragment draw the new options.
         */
        override fun toViewState(lastState: ModifierViewState) =
            lastState.copy(showLoading = false, representations = modifiers)
    }

    /** The options shown are stale until the next [Loaded]. */
    data class ResetToDefault(val defaultModifiers: List<ItemModifier>) : ModifierViewResult() {
        /**
         * Loading is set, so the list fragment skips redrawing the panel until Loaded.
         */
        override fun toViewState(lastState: ModifierViewState) =
            lastState.copy(showLoading = true, appliedModifiers = defaultModifiers)
    }
}
