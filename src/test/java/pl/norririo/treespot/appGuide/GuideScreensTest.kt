/*
 * Drives the guide's home, places list, place detail, articles and favourites screens through
 * AppActivity under Robolectric, and checks what each screen shows against the data served by the
 * ContentServerRule. Before each test, the app finishes starting, the guide database is refreshed
 * from that server's base URL, and a fresh activity is built. Each test then acts on views and
 * uses waitUntil to keep advancing the main looper until the expected destination, text or list
 * ids appear, or 20 seconds pass. List contents are read from each RecyclerView's ListAdapter
 * currentList, so checks see the data even when the rows are not laid out.
 */
package pl.norririo.treespot.appGuide

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.appGuide.home.HomeFragment
import pl.norririo.treespot.appGuideUi.toolbar.AbstractApplicationToolbar
import pl.norririo.treespot.cieszyn.App
import pl.norririo.treespot.cieszyn.ContentServerRule
import pl.norririo.treespot.cieszyn.newIntro.AppActivity
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * The guide's home, places, place detail, articles and favourites screens, run in the app's
 * AppActivity on the content server stand-in's sample guide database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GuideScreensTest {

    /**
     * Set before each test by openTheAppOnTheSampleDatabase; every helper below reads views and
     * navigation through it.
     */
    private lateinit var activity: AppActivity

    @Before
    fun openTheAppOnTheSampleDatabase() {
        // The database update and the activity below run only after the application reports that
        // it is ready.
        runBlocking { TreespotApplication.waitUntilAppReady() }
        // The completion callback is empty; the tests wait on what the screens show rather than on
        // this call.
        TreespotDatabaseManager.updateFromApi({}, createDefaultRetrofit(TreespotDatabaseManager.baseUrl))
        // setup() takes the activity through create, start and resume, so its first screen is
        // showing when a test begins.
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    /**
     * Checks the six shortcut titles in order, the order of the recommended places, and that both
     * a recommended row and the first shortcut navigate.
     */
    @Test
    fun homeShowsItsShortcutsAndTheRecommendedPlacesEachOpeningItsScreen() {
        val shortcuts = find<LinearLayout>(R.id.shortcut_layout)
        val titles = listOf(R.string.places, R.string.routes, R.string.outdoor_games, R.string.about_the_region, R.string.map, R.string.favourite)
        // Both lists are compared element by element in child order, so a missing, extra or
        // reordered shortcut fails the check.
        assertEquals(titles.map(activity::getString), shortcuts.children().map { it.findViewById<TextView>(R.id.shortcut_title).text.toString() })

        // Recommended places with a public category, by name: the museum (103) before the rotunda (101).
        val recommended = find<RecyclerView>(R.id.recommended_place_list)
        // The recommended list fills asynchronously, so its ids are polled until they match.
        waitUntil { ids(recommended) == listOf(103, 101) }
        clickRow(recommended, 0)
        waitUntil { destination() == R.id.placeDetailFragment }
        // Going back from the detail must land on home again before the shortcut is looked up anew
        // through find.
        activity.onBackPressed()
        waitUntil { destination() == R.id.homeFragment }
        // Shortcut 0 is the places entry, the first title in the list above.
        find<LinearLayout>(R.id.shortcut_layout).getChildAt(0).performClick()
        waitUntil { destination() == R.id.placeListFragment }
    }

    /**
     * Checks the places list's default order, the text search, the category filter toggled on and
     * off, and the sort by name.
     */
    @Test
    fun placesListFiltersBySearchTextAndCategoryAndSorts() {
        find<LinearLayout>(R.id.shortcut_layout).getChildAt(0).performClick()
        waitUntil { destination() == R.id.placeListFragment }
        // The order 101, 103, 102, 105, 104 is the weight order of the five places.
        val list = find<RecyclerView>(R.id.place_list_recycler_view)
        // By default: highest weight first.
        waitUntil { ids(list) == listOf(101, 103, 102, 105, 104) }

        // searchView expands the toolbar's search item before returning it, and setQuery with
        // submit false only changes the query text.
        val search = searchView(R.id.place_list_toolbar)
        // "piast" matches only place 102.
        search.setQuery("piast", false)
        waitUntil { ids(list) == listOf(102) }
        // An empty query brings back all five places.
        search.setQuery("", false)
        waitUntil { ids(list).size == 5 }

        // Opening the filter panel creates its options; waitForOption then polls until the option
        // tagged 3 exists.
        find<View>(R.id.list_filter_open_button).performClick()
        val category = waitForOption { it.tag == 3 }
        category.performClick()
        // Category 3 keeps places 103 and 104, still in weight order.
        waitUntil { ids(list) == listOf(103, 104) }
        // The panel's title takes the text of the chosen category checkbox.
        waitUntil { find<TextView>(R.id.list_filter_category_title).text == category.text }
        // A second click on the same category clears it, so all five places come back.
        waitForOption { it.tag == 3 }.performClick()
        waitUntil { ids(list).size == 5 }

        // The tag is matched with ==, so it must equal a new Sort.Name(true).
        waitForOption { it.tag == ItemModifier.Sort.Name(true) }.performClick()
        // The check passes once names are in natural string order and all five are still listed.
        waitUntil { names(list) == names(list).sorted() && ids(list).size == 5 }
        // This rules out a pass where the weight order happened to already be sorted by name.
        assertNotEquals(listOf(101, 103, 102, 105, 104), ids(list))
    }

    /**
     * Opens the place detail for child place 104 and checks its name, description, the parent's
     * trip and photo, and the favourite heart toggling both ways.
     */
    @Test
    fun childPlaceShowsItsParentsDetailAndTogglesItsFavourite() {
        (fragment() as HomeFragment).navigateToPlaceDetail(ItemId(104))
        waitUntil { destination() == R.id.placeDetailFragment }
        // The expected name and description come from the repository in Koin, so the checks follow
        // the data rather than fixed text.
        val child = runBlocking { koin<PlaceDetailRepository>().getPlaceDetail(ItemId(104)) }
        waitUntil { text(R.id.place_name) == child.name }
        // The HTML is rendered with flags 0, then compared as plain text.
        assertEquals(HtmlCompat.fromHtml(child.description.html, 0).toString(), text(R.id.place_description))
        // The parent museum's trip (202) and old photo, which the hall has none of.
        waitUntil { ids(activity.findViewById(R.id.place_related_trips)) == listOf(202) }
        // Exactly one multimedia view, the parent's old photo.
        assertEquals(1, find<ViewGroup>(R.id.place_multimedia).childCount)

        val favourites = koin<FavouritesRepository>()
        val heart = find<View>(R.id.place_favourites_button)
        // The heart's state is read only once the bottom panel is visible.
        waitUntil { find<View>(R.id.place_bottom_panel).visibility == View.VISIBLE }
        assertFalse(heart.isSelected)
        // Each click toggles the heart; after the view changes, the repository is checked for
        // place 104.
        heart.performClick()
        waitUntil { heart.isSelected }
        assertTrue(runBlocking { favourites.isInFavourites(104) })
        heart.performClick()
        waitUntil { !heart.isSelected }
        assertFalse(runBlocking { favourites.isInFavourites(104) })
    }

    /**
     * Opens the articles list, checks that a non-matching search empties it and a matching one
     * restores article 401, then opens that article.
     */
    @Test
    fun articlesListSearchesAndOpensTheArticle() {
        // Shortcut 3 is the fourth title above, about_the_region, which leads to the article list.
        find<LinearLayout>(R.id.shortcut_layout).getChildAt(3).performClick()
        waitUntil { destination() == R.id.navArticleListFragment }
        val list = find<RecyclerView>(R.id.article_list_recycler_view)
        waitUntil { ids(list) == listOf(401) }

        val search = searchView(R.id.list_toolbar)
        // "zzz" matches no article, so the list must become empty.
        search.setQuery("zzz", false)
        waitUntil { ids(list).isEmpty() }
        search.setQuery("cieszyn", false)
        waitUntil { ids(list) == listOf(401) }

        clickRow(list, 0)
        waitUntil { destination() == R.id.articleDetailFragment }
        // The article detail reuses the place_name view; single() fails unless exactly one article
        // is listed.
        waitUntil { text(R.id.place_name) == names(list).single() }
        // Articles show no favourite button.
        assertEquals(View.GONE, find<View>(R.id.place_favourites_button).visibility)
    }

    /**
     * Checks the favourites screen's empty message for the places tab and the trips tab, then that
     * a place added to favourites replaces the message and shows the map icon.
     */
    @Test
    fun favouritesShowTheEmptyMessagePerTabAndAnAddedPlace() {
        activity.appNavigation.toFavouritesController()
        waitUntil { destination() == R.id.favouritesFragment }
        val message = find<TextView>(R.id.fav_empty_message)
        // Tab 0, places, starts empty with its own message.
        waitUntil { message.visibility == View.VISIBLE && message.text == activity.getString(R.string.msg_planer_info_places) }

        val tabs = find<TabLayout>(R.id.tab_layout)
        // Selecting tab 1 switches the same message view to the trips text.
        tabs.getTabAt(1)!!.select()
        waitUntil { message.text == activity.getString(R.string.msg_planer_info_trips) }

        // The favourite is added straight through the repository; re-selecting tab 0 makes the
        // list show it.
        runBlocking { koin<FavouritesRepository>().add(101) }
        tabs.getTabAt(0)!!.select()
        val places = find<RecyclerView>(R.id.favourites_place_list)
        waitUntil { places.visibility == View.VISIBLE && ids(places) == listOf(101) }
        assertEquals(View.GONE, message.visibility)
        waitUntil { find<View>(R.id.map_icon).visibility == View.VISIBLE }
    }

    /**
     * The activity's primary navigation fragment is the NavHostFragment of the graph on screen;
     * the cast fails if it is anything else.
     */
    private fun navHost() = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    /**
     * Null while the controller has no current destination.
     */
    private fun destination() = navHost().navController.currentDestination?.id

    /**
     * The fragment shown inside that host; !! fails if it has none.
     */
    private fun fragment(): Fragment = navHost().childFragmentManager.primaryNavigationFragment!!

    private fun text(id: Int) = find<TextView>(id).text.toString()

    /**
     * Reads the adapter's current data, not the bound rows; the casts fail if the adapter is not a
     * ListAdapter or an item is not a BasePositionableItem.
     */
    private fun items(list: RecyclerView) = (list.adapter as ListAdapter<*, *>).currentList.map { it as BasePositionableItem }

    private fun ids(list: RecyclerView) = items(list).map { it.id.rawValue }

    private fun names(list: RecyclerView) = items(list).map { it.name }

    /**
     * A view holder exists only after the RecyclerView has laid out that position, so clickRow
     * waits for it before clicking.
     */
    private fun clickRow(list: RecyclerView, position: Int) {
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The search item is expanded first, then its action view is returned as the SearchView the
     * tests type into.
     */
    private fun searchView(toolbarId: Int): SearchView {
        val item = find<AbstractApplicationToolbar>(toolbarId).getMenu().findItem(R.id.menu_search)
        item.expandActionView()
        return item.actionView as SearchView
    }

    /**
     * The option of the places list's sort and category panel whose tag matches, once shown.
     */
    private fun waitForOption(matches: (View) -> Boolean): CheckBox {
        // first(matches) returns the earliest matching child; the cast fails if that child is not
        // a CheckBox.
        val panel = find<LinearLayout>(R.id.place_modifier_panel)
        waitUntil { panel.children().any(matches) }
        return panel.children().first(matches) as CheckBox
    }

    /**
     * The view [id] of the screen shown, once its view exists.
     */
    private fun <T : View> find(id: Int): T {
        // Fails with "timed out" if the view does not appear within waitUntil's 20 seconds.
        waitUntil { activity.findViewById<T>(id) != null }
        return activity.findViewById(id)
    }

    /**
     * Runs the main looper, its delayed tasks too (e.g. debounced states), until [condition] holds;
     * work of other threads posts to it.
     */
    private fun waitUntil(condition: () -> Boolean) {
        // Deadline is wall-clock time, 20 seconds from the first call.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Each round advances the looper by 25 ms of its clock and sleeps 10 ms of real time,
            // so background work can post results; for example, a 300 ms debounce needs about 12
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            Thread.sleep(10)
        }
    }

    /**
     * Children in index order, from 0 up to childCount minus 1.
     */
    private fun ViewGroup.children() = (0 until childCount).map(::getChildAt)

    /**
     * Resolves T from the global Koin container that the app started.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)

    companion object {

        // As a class rule, the server runs once for all tests in this class, before any @Before;
        // @JvmField exposes the companion property as the static field that JUnit requires.
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }
}
