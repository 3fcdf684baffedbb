package pl.norririo.treespot.appGuide.place.loader

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * The item.type value of places, as the loaders' SQL filters bind it.
 */
internal val PlaceType: String = CategoryType.PLACE.name

/**
 * The item.type value of events.
 */
internal val EventType: String = CategoryType.EVENT.name
