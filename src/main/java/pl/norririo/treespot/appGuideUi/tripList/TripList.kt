package pl.norririo.treespot.appGuideUi.tripList

import android.content.Context
import android.util.AttributeSet

import pl.norririo.treespot.appGuideUi.list.ItemList
import pl.norririo.treespot.guideCommon.trip.Trip

/**
 * A list of trips (e.g. the favourite ones).
 */
class TripList(context: Context, attrs: AttributeSet?) : ItemList<Trip>(context, attrs)
