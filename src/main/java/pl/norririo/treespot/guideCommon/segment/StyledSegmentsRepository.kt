package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * The route segments of the trips chosen by item modifiers, styled for the map.
 */
interface StyledSegmentsRepository {

    /**
     * The segments of the trips [itemModifiers] choose, in the router's styles.
     */
    suspend fun get(itemModifiers: List<ItemModifier>): List<StylableSegment>

    /**
     * The segments of the trips [itemModifiers] choose, coloured by their route segment tag.
     */
    suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>): List<StylableSegment>
}
