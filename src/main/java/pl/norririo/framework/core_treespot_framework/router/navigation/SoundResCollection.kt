package pl.norririo.framework.core_treespot_framework.router.navigation

/**
 * The raw sound resources of one [RouteSoundSet], to be played in this order.
 */
data class SoundResCollection(val resourcesList: List<Int>)
