/*
 * Shows Quest items in a linear list that is horizontal by default, with an optional snap helper.
 * Call initialize before submitList or onRowClickedListener, because both use the lateinit
 * adapter.
 */
package pl.norririo.treespot.appQuest.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class QuestList(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private lateinit var listAdapter: DifferentialListAdapter<Quest>

    fun initialize(
        viewHolderManager: ViewHolderManager<Quest>,
        snapHelper: LinearSnapHelper? = null,
        orientation: Int = LinearLayoutManager.HORIZONTAL
    ) {
        // Builds the adapter from the row manager with NamedItemCallback as the diff callback,
        // then delegates to the other initialize.
        initialize(DifferentialListAdapter(viewHolderManager, NamedItemCallback()), snapHelper, orientation)
    }

    fun initialize(
        adapter: DifferentialListAdapter<Quest>,
        snapHelper: LinearSnapHelper? = null,
        orientation: Int = LinearLayoutManager.HORIZONTAL
    ) {
        layoutManager = LinearLayoutManager(context, orientation, false)
        // Keeps a typed reference so submitList and click wiring reach methods the base adapter
        // field lacks.
        this.listAdapter = adapter
        this.adapter = listAdapter
        snapHelper?.attachToRecyclerView(this)
    }

    fun submitList(items: List<Quest>) {
        listAdapter.submitList(items)
    }

    fun onRowClickedListener(listener: (Quest) -> Unit) {
        // Forwards only the row item to the listener.
        listAdapter.setOnViewClicked { _, _, row ->
            listener(row)
        }
    }
}
