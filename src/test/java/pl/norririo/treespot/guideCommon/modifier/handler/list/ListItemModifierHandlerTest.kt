package pl.norririo.treespot.guideCommon.modifier.handler.list

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place

class ListItemModifierHandlerTest {

    private fun place(id: Int, name: String, latitude: Double) =
        Place(ItemId(id), BaseLatLngAlt(latitude, 18.63), name, 1, 0, "Cieszyn")

    private val rotunda = place(1, "Rotunda św. Mikołaja", 49.7503)
    private val tower = place(2, "Wieża Piastowska", 49.7508)
    private val well = place(3, "Studnia Trzech Braci", 49.7487)
    private val museum = place(4, "Muzeum Śląska Cieszyńskiego", 49.7479)

    @Test
    fun nameFilterAndDistanceSortApplyInOrder() = runBlocking {
        val handler = ListItemModifierHandler<Place>()
        val items = listOf(rotunda, tower, well, museum)
        val nearWell = ItemModifier.Sort.UserLocation(BaseLatLngAlt(49.7486, 18.63))

        // Every query word must be found, whatever the case and Polish letters.
        assertEquals(listOf(museum), handler.handle(listOf(ItemModifier.Name("slaska CIESZ")), items))
        assertEquals(listOf(well, museum, rotunda, tower), handler.handle(listOf(nearWell), items))
        // A filter after the sort keeps the sorted order.
        assertEquals(listOf(rotunda, tower), handler.handle(listOf(nearWell, ItemModifier.Name("w")), items))
        // The caller's list keeps its order.
        assertEquals(listOf(rotunda, tower, well, museum), items)
    }
}
