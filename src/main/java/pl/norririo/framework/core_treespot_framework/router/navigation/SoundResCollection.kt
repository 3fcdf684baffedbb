package pl.norririo.framework.core_treespot_framework.router.navigation

/** Raw sound resources, played in this order. */
data class SoundResCollection(val resourcesList: List<Int>)
