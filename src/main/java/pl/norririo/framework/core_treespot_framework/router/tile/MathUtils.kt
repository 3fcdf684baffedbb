package pl.norririo.framework.core_treespot_framework.router.tile

import kotlin.math.hypot

object MathUtils {

    fun createOffsetPoints(points: List<Point>, offset: Double): List<Point> {
        if (points.size < 2 || offset == 0.0) return points.map { it.copy() }
        val normals = (1 until points.size).map { index -> normal(points[index - 1], points[index]) }
            .toMutableList()
        // Zero-length parts take their neighbour's normal.
        for (index in 1 until normals.size) if (normals[index] == null) normals[index] = normals[index - 1]
        for (index in normals.size - 2 downTo 0) if (normals[index] == null) normals[index] = normals[index + 1]
        if (normals[0] == null) return points.map { it.copy() }

        return points.mapIndexed { index, point ->
            val before = normals[maxOf(index - 1, 0)]!!
            val after = normals[minOf(index, normals.size - 1)]!!
            var nx = before.x + after.x
            var ny = before.y + after.y
            val length = hypot(nx, ny)
            if (length < 1e-9) {
                // A full turn back: the normals cancel out, so the incoming one is used.
                nx = before.x
                ny = before.y
            } else {
                nx /= length
                ny /= length
            }
            // Stretched so both parts stay at the offset: 1 / cos of half the turn.
            val cosine = (nx * after.x + ny * after.y).coerceAtLeast(0.5)
            Point(point.x + nx * offset / cosine, point.y + ny * offset / cosine)
        }
    }

    private fun normal(from: Point, to: Point): Point? {
        val dx = to.x - from.x
        val dy = to.y - from.y
        val length = hypot(dx, dy)
        if (length < 1e-9) return null
        return Point(dy / length, -dx / length)
    }
}
