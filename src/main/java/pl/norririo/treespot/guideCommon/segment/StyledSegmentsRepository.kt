package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface StyledSegmentsRepository {

    /** In the router's styles. */
    suspend fun get(itemModifiers: List<ItemModifier>): List<StylableSegment>

    /** Coloured by their route segment tag. */
    suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>): List<StylableSegment>
}
