package pl.norririo.treespot.appGuide.modifier

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * [modifier] in place of the one of its kind (any sort replaces the current sort).
 */
fun List<ItemModifier>.withModifier(modifier: ItemModifier): List<ItemModifier> =
    filterNot { if (modifier is ItemModifier.Sort) it is ItemModifier.Sort else it::class == modifier::class } + modifier
