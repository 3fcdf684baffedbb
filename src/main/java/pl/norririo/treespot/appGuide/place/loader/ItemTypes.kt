/*
 * Type names for matching the item.type column, taken from CategoryType.
 */
package pl.norririo.treespot.appGuide.place.loader

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/** item.type stores CategoryType names. */
internal val PlaceType: String = CategoryType.PLACE.name

internal val EventType: String = CategoryType.EVENT.name
