/*
 * The modifier panel's state: it starts loading, with no options and no applied modifiers.
 */
package pl.norririo.treespot.appGuide.modifier.viewData

import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

data class ModifierViewState(
    val showLoading: Boolean = true,
    val representations: List<ModifierViewRepresentation> = emptyList(),
    val appliedModifiers: List<ItemModifier> = emptyList(),
)
