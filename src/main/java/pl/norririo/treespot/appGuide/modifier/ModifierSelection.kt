package pl.norririo.treespot.appGuide.modifier

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** Any sort replaces the current sort. */
fun List<ItemModifier>.withModifier(modifier: ItemModifier): List<ItemModifier> =
    filterNot { if (modifier is ItemModifier.Sort) it is ItemModifier.Sort else it::class == modifier::class } + modifier
