/*
 * Gives the StoreCleaner base a set that holds only the place list destination id.
 */
package pl.norririo.treespot.appGuide.place.viewModelStore

import androidx.fragment.app.FragmentActivity
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.viewModelStore.StoreCleaner

class PlaceStoreCleaner(activity: FragmentActivity) :
    StoreCleaner(activity, setOf(R.id.placeListFragment))
