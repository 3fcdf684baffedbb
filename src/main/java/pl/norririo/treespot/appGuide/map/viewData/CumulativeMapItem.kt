/*
 * Wraps a positionable item so the map's cloud view can show it under its name.
 */
package pl.norririo.treespot.appGuide.map.viewData

import pl.norririo.framework.core_treespot_framework.model.MapItem
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

data class CumulativeMapItem(val item: BasePositionableItem) : MapItem {
    override val itemName get() = item.name
}
