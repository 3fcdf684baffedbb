/*
 * Scopes StoreCleaner to the trip list and trip detail destinations; back from either clears the
 * shown screen's stored view models.
 */
package pl.norririo.treespot.appGuide.trip.viewModelStore

import androidx.fragment.app.FragmentActivity
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.viewModelStore.StoreCleaner

class TripStoreCleaner(activity: FragmentActivity) :
    StoreCleaner(activity, setOf(R.id.tripListFragment, R.id.tripDetailFragment))
