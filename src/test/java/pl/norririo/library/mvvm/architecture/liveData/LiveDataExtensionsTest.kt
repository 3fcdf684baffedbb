package pl.norririo.library.mvvm.architecture.liveData

import android.os.Looper
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units_library.time.Millisecond

@RunWith(RobolectricTestRunner::class)
class LiveDataExtensionsTest {

    /** Serves as the lifecycle owner and coroutine scope, as the app's view models do. */
    private val owner = object : BaseCoroutineViewModel() {}

    @Test
    fun scanMapFoldsSourceValuesAndObserveSkipNullDropsNulls() {
        val source = MutableLiveData<Int?>()
        val sums = MediatorLiveData<String>()
        sums.scanMap(initialValue = "0", source = source) { last, value -> "$last+$value" }
        val seen = mutableListOf<String>()
        sums.observeSkipNull(owner) { seen += it }

        source.value = 1
        source.value = null
        source.value = 2
        assertEquals(listOf("0+1", "0+1+2"), seen)

        val nullable = MutableLiveData<String?>()
        val values = mutableListOf<String>()
        observeSkipNull(nullable, owner) { values += it }
        nullable.value = null
        nullable.value = "a"
        assertEquals(listOf("a"), values)
    }

    @Test
    fun eventsAreHandledOnceAcrossObservers() {
        val effects = MutableLiveData<LifecycledObject<String>>()
        val first = mutableListOf<String>()
        effects.observeEvent(owner) { first += it }

        effects.postEvent("open")
        // A second observer, like a recreated view, gets the last value but not the used event.
        val second = mutableListOf<String>()
        effects.observeEvent(owner) { second += it }
        effects.postEvent("close")

        assertEquals(listOf("open", "close"), first)
        assertEquals(emptyList<String>(), second)
    }

    @Test
    fun debounceGivesOnlyTheLastValueOfABurst() {
        val source = MutableLiveData<Int>()
        val seen = mutableListOf<Int>()
        source.debounce(owner, Millisecond(20)).observeSkipNull(owner) { seen += it }
        val looper = shadowOf(Looper.getMainLooper())

        source.value = 1
        looper.idleFor(Duration.ofMillis(10))
        source.value = 2
        looper.idleFor(Duration.ofMillis(10))
        source.value = 3
        assertEquals(emptyList<Int>(), seen)

        looper.idleFor(Duration.ofMillis(25))
        assertEquals(listOf(3), seen)
    }
}
