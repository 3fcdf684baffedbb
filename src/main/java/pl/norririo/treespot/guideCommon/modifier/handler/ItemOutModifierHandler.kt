package pl.norririo.treespot.guideCommon.modifier.handler

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** For modifiers SQL cannot apply, such as the name search. */
interface ItemOutModifierHandler<T> {

    suspend fun handle(modifiers: List<ItemModifier>, currentItems: List<T>): List<T>
}
