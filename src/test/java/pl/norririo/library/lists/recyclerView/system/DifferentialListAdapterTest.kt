/*
 * Exercises DifferentialListAdapter with a small Row type. Diffs between submitted lists are
 * checked through an AdapterDataObserver, and click reports through a RecyclerView that is
 * measured and laid out by hand. A row's identity comes from equalsById and its content from
 * data-class equality. RowManager takes the view type from the id's parity. submitAndWait holds
 * each submission until the adapter confirms it.
 */
package pl.norririo.library.lists.recyclerView.system

import android.os.Looper
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.*

@RunWith(RobolectricTestRunner::class)
class DifferentialListAdapterTest {

    private data class Row(val id: Int, val name: String) : IdentifiableEntity {
        /**
         * The same id means the same item whatever the name, which lets the adapter treat a rename
         * as a change.
         */
        override fun equalsById(other: IdentifiableEntity) = (other as? Row)?.id == id
    }

    private class RowHolder(view: TextView) : BaseViewHolder<Row>(view) {
        override fun bind(position: Int, entity: Row) {
            (itemView as TextView).text = entity.name
        }
    }

    private class RowManager : ViewHolderManager<Row>() {
        /**
         * Odd ids give type 1 and even ids type 0; the click check reads these back.
         */
        override fun getType(item: Row, position: Int) = item.id % 2

        override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater) =
            RowHolder(TextView(parent.context))
    }

    // The commit callback may come through the main looper, so this idles it until the callback
    // runs. After 5 seconds it gives up without failing, and the assertions then show the missing
    // update.
    private fun DifferentialListAdapter<Row>.submitAndWait(rows: List<Row>) {
        var committed = false
        submitList(rows) { committed = true }
        val deadline = System.currentTimeMillis() + 5000
        while (!committed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun diffsByIdAndContentsAndReportsClickedRows() {
        val adapter = DifferentialListAdapter(RowManager())
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { events += "changed $start+$count" }
            override fun onItemRangeInserted(start: Int, count: Int) { events += "inserted $start+$count" }
        })
        adapter.submitAndWait(listOf(Row(1, "a"), Row(2, "b")))
        // Events from the first fill are dropped, so only the second diff is checked.
        events.clear()
        // Same id with a new name is an update in place; an unchanged row is left alone.
        adapter.submitAndWait(listOf(Row(1, "renamed"), Row(2, "b"), Row(3, "c")))
        // The events are sorted because their order isn't asserted. Row 1 changed at 0 and Row 3
        // was inserted at 2; the unchanged Row 2 sends nothing.
        assertEquals(listOf("changed 0+1", "inserted 2+1"), events.sorted())

        val recycler = RecyclerView(RuntimeEnvironment.getApplication())
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = adapter
        // A fixed 500 by 1000 size, so layout creates and binds holders for the rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 500, 1000)
        val clicks = mutableListOf<Triple<Int, Int, Row>>()
        adapter.setOnViewClicked { viewType, position, row -> clicks += Triple(viewType, position, row) }
        val second = recycler.findViewHolderForAdapterPosition(1)!!.itemView as TextView
        assertEquals("b", second.text)
        second.performClick()
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Row 2 is even (type 0) at position 1, and Row 1 is odd (type 1) at position 0, in the
        // order of the clicks.
        assertEquals(listOf(Triple(0, 1, Row(2, "b")), Triple(1, 0, Row(1, "renamed"))), clicks)
    }
}
