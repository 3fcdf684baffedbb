package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.units_library.time.Minute

/**
 * An item that takes a known time to go through.
 */
interface Timed {
    val duration: Minute
}
