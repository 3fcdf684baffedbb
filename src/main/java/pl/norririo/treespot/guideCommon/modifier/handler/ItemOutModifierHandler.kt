package pl.norririo.treespot.guideCommon.modifier.handler

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Applies modifiers to items already loaded (the ones SQL cannot do, such as the name search).
 */
interface ItemOutModifierHandler<T> {

    suspend fun handle(modifiers: List<ItemModifier>, currentItems: List<T>): List<T>
}
