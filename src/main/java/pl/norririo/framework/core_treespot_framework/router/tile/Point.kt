package pl.norririo.framework.core_treespot_framework.router.tile

/**
 * A point on a tile, in pixels from its top left corner; it may lie outside the tile.
 */
data class Point(var x: Double = 0.0, var y: Double = 0.0)
