/*
 * Passes StoreCleaner the two navigation destinations of the event screens, the event list and the
 * event detail.
 */
package pl.norririo.treespot.appGuide.event.viewModelStore

import androidx.fragment.app.FragmentActivity
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.viewModelStore.StoreCleaner

class EventStoreCleaner(activity: FragmentActivity) :
    StoreCleaner(activity, setOf(R.id.navEventListFragment, R.id.eventDetailFragment))
