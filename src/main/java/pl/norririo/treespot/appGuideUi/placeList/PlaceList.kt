/*
 * A grid list of places that can be declared in XML. All behaviour comes from ItemList, so
 * initialize is needed before use.
 */
package pl.norririo.treespot.appGuideUi.placeList

import android.content.Context
import android.util.AttributeSet

import pl.norririo.treespot.appGuideUi.list.ItemList
import pl.norririo.treespot.guideCommon.place.Place

class PlaceList(context: Context, attrs: AttributeSet?) : ItemList<Place>(context, attrs)
