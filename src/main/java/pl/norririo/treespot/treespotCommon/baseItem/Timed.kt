/*
 * A contract for items that expose a duration in minutes.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.units_library.time.Minute

interface Timed {
    val duration: Minute
}
