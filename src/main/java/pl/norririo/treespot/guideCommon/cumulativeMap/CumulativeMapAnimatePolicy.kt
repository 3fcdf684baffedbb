/*
 * How the cumulative map animates on load: fit trips and places with padding, or move to places.
 * Each option says whether to select an item on load.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import java.io.Serializable

sealed class CumulativeMapAnimatePolicy : Serializable {

    /** [padding] is in pixels. */
    data class ToTripsAndPlaces(
        val padding: Int,
        val selectItemOnLoad: Boolean,
    ) : CumulativeMapAnimatePolicy()

    /** [maxItemsToAnimate] 0 means all. */
    data class ToPlaces(
        val maxItemsToAnimate: Int,
        val animateToZoom: Double,
        val selectItemOnLoad: Boolean,
    ) : CumulativeMapAnimatePolicy()
}
