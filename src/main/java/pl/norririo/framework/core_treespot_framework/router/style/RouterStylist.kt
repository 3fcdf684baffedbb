/*
 * Turns the active draw ingredient into per-segment line styles, keyed by segment id. A navigation
 * ingredient supplies ready style lists; a basic one supplies only colors, which are laid over a
 * single default style.
 */
package pl.norririo.framework.core_treespot_framework.router.style

import pl.norririo.framework.core.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

class RouterStylist(
    private val drawIngredient: DrawIngredient,
    val defaultStyle: SegmentStyle = SegmentStyle(ColorValue.Single(DEFAULT_COLOR), 0, lineType = LineType.NORMAL)
) {

    /**
     * Navigation: segments without a style list, or with an empty one, are left out of the map.
     * Basic: every given segment gets exactly one style, the default one when its id has no color
     * or color 0, e.g. id 7 with a nonzero color gets defaultStyle copied with only the color
     * replaced. With duplicate ids, the last entry wins in both branches.
     */
    fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> =
        when (drawIngredient) {
            is DrawIngredient.Navigation -> segments.mapNotNull { segment ->
                drawIngredient.segmentStyleMap[segment.id]?.takeIf { it.isNotEmpty() }?.let { segment.id to it }
            }.toMap()
            is DrawIngredient.Basic -> {
                val colors = drawIngredient.segments.associate { it.id to it.color }
                segments.associate { segment ->
                    val color = colors[segment.id] ?: 0
                    segment.id to listOf(
                        if (color == 0) defaultStyle
                        else defaultStyle.copy(color = ColorValue.Single(color))
                    )
                }
            }
        }

    companion object {
        /**
         * The hex literal is a Long because it exceeds Int.MAX_VALUE, so toInt keeps its 32 bits
         * as a negative Int.
         */
        const val DEFAULT_COLOR = 0xFF1E88E5.toInt()
    }
}
