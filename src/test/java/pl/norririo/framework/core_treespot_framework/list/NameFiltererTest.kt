/*
 * Checks that NameFilterer, fed by the name relay of a BaseFilterViewModel, debounces typing and
 * keeps the places whose names contain every typed word.
 */
package pl.norririo.framework.core_treespot_framework.list

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.*
import org.junit.Assert.assertEquals
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.entities.NameItem
import pl.norririo.framework.core_treespot_framework.view_model.BaseFilterViewModel

class NameFiltererTest {

    private data class Place(override val name: String) : NameItem

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun typedTextFiltersByEveryWordIgnoringCaseAndPolishSigns() {
        val scheduler = TestScheduler()
        // Debounce runs on the computation scheduler, so a TestScheduler lets advanceTimeBy decide
        // when it fires; resetSchedulers restores the default after the test.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val places = listOf(Place("Łódź Kaliska"), Place("Kraków Główny"), Place("Cieszyn Zamek"))
        val viewModel = BaseFilterViewModel()
        val results = mutableListOf<List<String>>()
        NameFilterer(viewModel, Filterer.OnCollection(places)).prepareNameCollectionFiltering("name", { list -> results += list.map { it.name } })
        fun type(text: String) {
            viewModel.nameFilterRelay.pushToRelay(text)
            scheduler.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        }
        type("") // the field's first value is skipped
        type("zamek cie")
        type("kra x")
        // Text typed faster than 300 ms apart is filtered once, for the last one.
        viewModel.nameFilterRelay.pushToRelay("g")
        type("głó")
        type("")
        // "kra x" matches nothing because no name contains x, "głó" finds Kraków Główny, and the
        // last, empty text gives back every place.
        assertEquals(listOf(listOf("Cieszyn Zamek"), listOf(), listOf("Kraków Główny"), places.map { it.name }), results)
    }
}
