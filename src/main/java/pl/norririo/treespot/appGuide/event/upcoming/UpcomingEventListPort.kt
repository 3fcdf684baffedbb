/*
 * Lets a hosting fragment receive the id of an event picked in the upcoming list.
 */
package pl.norririo.treespot.appGuide.event.upcoming

import pl.norririo.treespot.guideCommon.item.ItemId

interface UpcomingEventListPort {
    fun navigateToEventDetail(eventId: ItemId)
}
