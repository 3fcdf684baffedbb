package pl.norririo.treespot.guideCommon.cumulativeMap

import java.io.Serializable

/**
 * Where the cumulative map moves its camera once the items are loaded.
 */
sealed class CumulativeMapAnimatePolicy : Serializable {

    /** Fits the camera to the loaded trips and places, keeping [padding] pixels from the edges. */
    data class ToTripsAndPlaces(
        val padding: Int,
        val selectItemOnLoad: Boolean,
    ) : CumulativeMapAnimatePolicy()

    /** Moves to the loaded places at [animateToZoom], fitting at most [maxItemsToAnimate] of them (0: all). */
    data class ToPlaces(
        val maxItemsToAnimate: Int,
        val animateToZoom: Double,
        val selectItemOnLoad: Boolean,
    ) : CumulativeMapAnimatePolicy()
}
