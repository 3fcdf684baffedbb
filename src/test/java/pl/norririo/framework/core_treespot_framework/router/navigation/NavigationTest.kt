package pl.norririo.framework.core_treespot_framework.router.navigation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.navigation.CornerRoute.onFirstLeg
import pl.norririo.framework.core_treespot_framework.router.navigation.CornerRoute.onSecondLeg
import pl.norririo.framework.core_treespot_framework.router.navigation.CornerRoute.position

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Before
    fun setApplication() {
        TreespotApplication.application = RuntimeEnvironment.getApplication()
        DatabaseApplication.application = RuntimeEnvironment.getApplication()
    }

    private fun sound(resource: Int) = listOf(SoundResCollection(listOf(resource)))

    @Test
    fun messagesFollowTheUserAlongTheRoute() {
        val navigation = Navigation(CornerRoute.route())

        val start = navigation.updatePosition(position(onFirstLeg(0.0)))
        assertEquals(NavigationState.ON_ROUTE, start.state)
        assertTrue(start.statusText, start.statusText.matches(Regex("In (199|200|201) m turn left")))
        assertEquals(R.drawable.router_ic_turn_left, start.imageResource)
        assertEquals(400.0, start.totalDistance, 1.0)
        assertEquals(emptyList<SoundResCollection>(), start.sounds)

        // Near the crossing the turn is announced; farther on nothing is.
        val crossing = navigation.updatePosition(position(onFirstLeg(195.0, north = 3.0)))
        assertEquals(195.0, crossing.currentDistance, 1.0)
        assertEquals(sound(R.raw.router_turn_left), crossing.sounds)
        assertEquals(emptyList<SoundResCollection>(), navigation.updatePosition(position(onSecondLeg(40.0))).sounds)

        val away = navigation.updatePosition(position(onSecondLeg(100.0, east = 50.0)))
        assertEquals(NavigationState.OUT_OF_ROUTE, away.state)
        assertEquals("You have left the route", away.statusText)
        assertEquals(R.drawable.router_ic_out_of_route, away.imageResource)
        assertEquals(sound(R.raw.router_out_of_route), away.sounds)

        val end = navigation.updatePosition(position(onSecondLeg(192.0)))
        assertEquals(NavigationState.FINISHED, end.state)
        assertEquals("You have reached the end of the route", end.statusText)
        assertEquals(sound(R.raw.router_finish), end.sounds)
    }
}
