package pl.norririo.treespot.guideCommon.category

import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

class CategoryHierarchyTest {

    private fun child(id: Int, type: CategoryType?, parentId: Int) =
        Category.Child(id, "c$id", type, "icon", "marker", parentId)

    @Test
    fun filteringByTypeKeepsOnlyThatTypeOnBothLevels() {
        val concert = child(6, CategoryType.EVENT, 5)
        val strayTrip = child(7, CategoryType.TRIP, 5)
        val events = Category.Parent(5, "events", CategoryType.EVENT, "icon", "marker", listOf(concert, strayTrip))
        val trips = Category.Parent(4, "trips", CategoryType.TRIP, "icon", "marker", emptyList())
        val places = Category.Parent(1, "places", null, "icon", "marker", listOf(child(2, null, 1)))

        assertEquals(
            CategoryHierarchy.Double(listOf(events.copy(children = listOf(concert)))),
            CategoryHierarchy.Double(listOf(places, trips, events)).filterByType(CategoryType.EVENT)
        )
        assertEquals(
            CategoryHierarchy.Double(listOf(trips)),
            CategoryHierarchy.Double(listOf(places, trips, events)).filterByType(CategoryType.TRIP)
        )
        assertEquals(
            CategoryHierarchy.Single(listOf(strayTrip)),
            CategoryHierarchy.Single(listOf(concert, strayTrip, child(2, null, 1))).filterByType(CategoryType.TRIP)
        )
    }
}
