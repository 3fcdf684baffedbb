/*
 * Checks, in one Robolectric test, that home's upcoming events list shows 302 before 301 and opens
 * the tapped event's detail, and that the events tab's list narrows to 301 when the category
 * option tagged 6 is chosen. Sample databases are installed after the app is ready and before
 * AppActivity is built. Event lists are read from each adapter's currentList cast to Event. The
 * events tab is brought up by detaching the current host and attaching the events host directly.
 */
package pl.norririo.treespot.appGuide.event

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.*
import contentserver.SampleDatabases
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.cieszyn.*
import pl.norririo.treespot.cieszyn.newIntro.AppActivity
import pl.norririo.treespot.guideCommon.event.Event

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EventScreensTest {

    @Test
    fun upcomingEventsSoonestFirstOpenTheirDetailAndTheEventsListFiltersByCategory() {
        runBlocking { TreespotApplication.waitUntilAppReady() }
        SampleDatabases.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val navHost = { activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment }
        // Reads the adapter's data, not its rows; the casts fail on any other adapter or item
        // type.
        val events = { list: RecyclerView -> (list.adapter as ListAdapter<*, *>).currentList.map { it as Event } }

        // Festival (302) from 15 June 2030, then the concert (301) on 1 July.
        val upcoming = activity.findViewById<RecyclerView>(R.id.upcoming_event_list)
        waitUntil { events(upcoming).map { it.id.rawValue } == listOf(302, 301) }
        // A holder exists only once row 0 is laid out, so it is awaited before the click.
        waitUntil { upcoming.findViewHolderForAdapterPosition(0) != null }
        // The name is captured before the click, then compared with the detail's title.
        val festival = events(upcoming)[0].name
        upcoming.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // ?.text keeps polling while the detail view does not exist yet.
        waitUntil { activity.findViewById<TextView>(R.id.event_detail_name)?.text == festival }

        // The events graph (AppActivity's third), shown the way the bar shows a tab.
        val eventsHost = activity.supportFragmentManager.findFragmentByTag("bottomNavigation#2")!!
        // The events host becomes primary, so navHost() and the lookups below see the events
        // graph; commitNow applies the change before the next line.
        activity.supportFragmentManager.beginTransaction().detach(navHost()).attach(eventsHost).setPrimaryNavigationFragment(eventsHost).commitNow()
        // A lambda looks the list up anew on each call, because it exists only after the events
        // host shows.
        val list = { activity.findViewById<RecyclerView>(R.id.list_recycler_view) }
        waitUntil { list() != null && events(list()).size == 2 }
        activity.findViewById<View>(R.id.modifier_filter_button).performClick()
        // findViewWithTag compares with equals, so the Int 6 matches an option tagged with boxed
        // 6.
        waitUntil { activity.findViewById<View>(R.id.modifier_panel).findViewWithTag<View>(6) != null }
        activity.findViewById<View>(R.id.modifier_panel).findViewWithTag<View>(6).performClick()
        // Category 6 keeps only the concert 301.
        waitUntil { events(list()).map { it.id.rawValue } == listOf(301) }
        waitUntil { list().findViewHolderForAdapterPosition(0) != null }
        val concert = events(list())[0].name
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { activity.findViewById<TextView>(R.id.event_detail_name)?.text == concert }
    }
}
