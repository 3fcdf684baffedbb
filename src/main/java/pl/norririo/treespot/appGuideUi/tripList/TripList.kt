/*
 * A grid list of trips that can be declared in XML. All behaviour comes from ItemList, so
 * initialize is needed before use.
 */
package pl.norririo.treespot.appGuideUi.tripList

import android.content.Context
import android.util.AttributeSet

import pl.norririo.treespot.appGuideUi.list.ItemList
import pl.norririo.treespot.guideCommon.trip.Trip

class TripList(context: Context, attrs: AttributeSet?) : ItemList<Trip>(context, attrs)
