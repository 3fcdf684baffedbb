/*
 * Which items the cumulative map loads, trips or places, each narrowed by one ItemModifier.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import java.io.Serializable
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

sealed class CumulativeMapLoadPolicy : Serializable {
    abstract val modifier: ItemModifier

    data class Trip(override val modifier: ItemModifier) : CumulativeMapLoadPolicy()

    data class Places(override val modifier: ItemModifier) : CumulativeMapLoadPolicy()
}
