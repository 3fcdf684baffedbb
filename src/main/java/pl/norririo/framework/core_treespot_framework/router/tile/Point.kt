package pl.norririo.framework.core_treespot_framework.router.tile

/** In pixels from the tile's top left corner; it may lie outside the tile. */
data class Point(var x: Double = 0.0, var y: Double = 0.0)
