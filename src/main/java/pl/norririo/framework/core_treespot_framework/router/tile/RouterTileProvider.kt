/*
 * Draws route segments onto map tiles, each segment as one or more side-by-side offset lines in
 * colors from a RouterStylist. Styles per segment id are computed once at construction. For each
 * tile, onDraw filters segments by zoom, point count and region, picks their styles, asks
 * preparePathPoints for one projected, offset point list per style and strokes them. Offsets grow
 * with zoom through lineWidthForZoom and are applied in createPoints.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Canvas
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core.color.ColorValue
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

open class RouterTileProvider(
    private val segments: List<MapSegment>,
    routerStylist: RouterStylist
) : AbstractThreadSafeTileProvider() {

    /**
     * Wraps a bare point list as one segment so the same drawing path handles it.
     */
    constructor(routerStylist: RouterStylist, routePoints: List<RoutePoint>) : this(
        listOf(RouteSegment(id = -1).apply {
            setPoints(routePoints)
        }), routerStylist
    )

    /**
     * Segments and points tagged with zoom z appear only on tiles whose zoom is at least z - 2.
     */
    private val ZOOM_OFFSET = 2

    open val minZoomWithManySegmentStyles = 7
    private val styleMap: Map<Int, List<SegmentStyle>> =
        routerStylist.generateSegmentStyles(segments)

    private val defaultStyles: List<SegmentStyle> = listOf(routerStylist.defaultStyle)


    override fun onDraw(canvas: Canvas, projection: TileProjection, paint: CustomPaint) {
        segments.forEach { segment ->
            //Skip if segment not in range
            if (segment.zoom > (projection.zoom + ZOOM_OFFSET) ||
                segment.points.size < 2 ||
                !segment.intersectsCoordinateRegion()
            ) return@forEach

            // Above this zoom every style of the segment is drawn, falling back to the stylist's
            // default. At or below it only the first style is used, and segments with no entry in
            // styleMap are not drawn.
            val segmentStyles = if (projection.zoom > minZoomWithManySegmentStyles) {
                styleMap[segment.id] ?: defaultStyles
            } else {
                styleMap[segment.id]?.first()?.let { listOf(it) } ?: return@forEach
            }

            val pathPointsList = preparePathPoints(segmentStyles, segment.points, projection)

            // Drawn from last to first, so style 0 ends on top of the others.
            for (i in segmentStyles.size - 1 downTo 0) {
                val style = segmentStyles[i]
                val width = style.width

                val points: List<Point> = pathPointsList[i]

                val path = buildPath(points)

                when (val color = style.color) {
                    is ColorValue.Single -> {
                        canvas.drawPath(
                            path,
                            paint.getPaint(
                                style.lineType,
                                color.color,
                                projection.zoom,
                                width
                            )
                        )
                    }
                    is ColorValue.Double -> {
                        // A two-color style draws a solid line in the first color, then a wide
                        // dashed line in the second color over the same path.
                        canvas.drawPath(
                            path,
                            paint.getPaint(
                                LineType.NORMAL,
                                color.firstColor,
                                projection.zoom,
                                width
                            )
                        )
                        canvas.drawPath(
                            path,
                            paint.getPaint(
                                LineType.WIDE_DASHED,
                                color.secondColor,
                                projection.zoom,
                                width
                            )
                        )
                    }
                }
            }

        }
    }

    private fun preparePathPoints(
        segmentStyles: List<SegmentStyle>,
        currentPoints: List<MapPoint>,
        projection: TileProjection
    ): ArrayList<List<Point>> {
        val listOfPointsSets = ArrayList<List<Point>>(segmentStyles.size)


        val list = mutableListOf<Point>()
        currentPoints.forEach {
            // Points tagged above tile zoom + 2 are dropped before projection to tile pixels.
            if (it.zoom > (projection.zoom + ZOOM_OFFSET)) return@forEach

            val point = Point()
            projection.latLngToPoint(LatLng(it.latitude, it.longitude), point)
            list.add(point)
        }


        var direction: Int


        // With an even style count every list is offset. With an odd count list 0 stays on the
        // centre line and the others use the width of the preceding style. Offsets through
        // createPoints for 4 styles: indexes 0..3 get 0, -1, +1, -2 widths; for 3 styles: 0, +1,
        // -1.
        if (segmentStyles.size > 1) {
            if (segmentStyles.size % 2 == 0) {
                segmentStyles.forEachIndexed { index, segmentStyle ->
                    direction = if (index % 2 == 0) 1 else -1
                    listOfPointsSets.add(
                        index,
                        createPoints(
                            lineWidthForZoom(
                                projection.zoom,
                                segmentStyle.width
                            ),
                            index,
                            direction,
                            list,
                            segmentStyles.size
                        )
                    )
                }
            } else {
                listOfPointsSets.add(0, list)

                for (index in 1 until segmentStyles.size) {
                    direction = if ((index + 1) % 2 == 0) 1 else -1
                    listOfPointsSets.add(
                        index,
                        createPoints(
                            lineWidthForZoom(
                                projection.zoom,
                                segmentStyles[index - 1].width
                            ),
                            index,
                            direction,
                            list,
                            segmentStyles.size
                        )
                    )
                }
            }
        } else {
            listOfPointsSets.add(0, list)
        }
        return listOfPointsSets
    }

    private fun createPoints(
        lineWidth: Float,
        index: Int,
        direction: Int,
        points: List<Point>,
        size: Int
    ): List<Point> {
        // direction is always ±1 here, so the factor is floor((index + 1) / 2) times direction.
        // Index 3 with direction -1 and width 2 gives 2 * 2 * -1 = -4, which is scaled by 1.2 to
        // -4.8 before MathUtils.createOffsetPoints.
        val multiplier = lineWidth *
                (((if (direction != 0) index + 1 else index) / 2.0).toInt().toDouble() *
                        direction)
        return MathUtils.createOffsetPoints(points, multiplier * 1.2)
    }

    private fun lineWidthForZoom(
        zoom: Int,
        styleWith: Float
    ): Float {
        // Width grows linearly from zoom 9 to 14 and is capped at 8x from 15: width 2 at zoom 12
        // gives 8, at zoom 16 gives 16.
        return when {
            zoom <= 8 -> {
                styleWith
            }
            zoom < 15 -> {
                styleWith * (zoom - 8)
            }
            else -> {
                styleWith * 8
            }
        }
    }

}
