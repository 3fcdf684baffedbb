/*
 * Applies item modifiers one after another to a list of positionable items, off the caller's
 * thread on the default dispatcher. Name modifiers narrow the list through a name query filter,
 * and user-location sort modifiers order it by distance to the modifier's point. Each step works
 * on the previous step's result, so modifier order matters.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.list

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemOutModifierHandler
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter

class ListItemModifierHandler<T: BasePositionableItem> : ItemOutModifierHandler<T> {

    override suspend fun handle(modifiers: List<ItemModifier>, currentItems: List<T>): List<T> {
        return withContext(DispatcherProvider.default) {
            handleModifiers(currentItems, modifiers)
        }
    }

    private fun handleModifiers(currentItems: List<T>, modifiers: List<ItemModifier>): List<T> {
        // The copy keeps the in-place sort from reordering the caller's list.
        var handledItems: MutableList<T> = currentItems.toMutableList()
        modifiers.forEach { modifier ->
            when (modifier) {
                is ItemModifier.Name -> {
                    handledItems = NameQueryFilter<T>(modifier.name).filter(handledItems).toMutableList()
                }
                is ItemModifier.Sort.UserLocation -> {
                    // Zero or one items are already in order, so no distances are computed.
                    if (handledItems.size > 1) {
                        // Nearest items come first; items at equal distance keep their earlier
                        // order.
                        handledItems.sortBy { it.position.distanceToPoint(modifier.latLngAlt) }
                    }
                }
            }
        }
        return handledItems
    }
}
