/*
 * Base for item lists filtered by modifiers: subclasses supply the view models and the loading,
 * and this class wires the panel, the filter toggle, the reset button and row navigation. A chosen
 * modifier is merged into the current ones, stored as the view model's snapshot, and both the
 * items and the panel's options reload for the result. The panel redraws only from states that are
 * not loading.
 */
package pl.norririo.treespot.appGuide.modifier.view

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuide.modifier.withModifier
import pl.norririo.treespot.appGuide.viewModelStore.StoredScreen
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.treespotCommon.list.ListFragment

/** A list whose filter button shows the modifier panel; a row opens [detailAction] with its id. */
abstract class ModifierListFragment<T : BasePositionableItem>(@IdRes private val detailAction: Int) :
    ListFragment<T>(R.layout.fragment_modifier_list), StoredScreen {

    protected abstract val modifiersViewModel: ModifiersViewModel
    protected abstract val modifierStateData: LiveData<ModifierViewState>
    protected abstract val currentModifiers: List<ItemModifier>
    protected abstract val defaultModifiers: List<ItemModifier>

    /** Starts observing the list's state (shown by [render]) and loads the first list. */
    protected abstract fun observeAndLoad()

    /**
     * Loads items for the given modifiers; called on each panel choice and on reset.
     */
    protected abstract fun loadWithModifiers(modifiers: List<ItemModifier>)

    override fun createAdapter(viewHolderManager: ViewHolderManager<T>) =
        DifferentialListAdapter(viewHolderManager).apply {
            // The destination receives the clicked item's id in its arguments.
            setOnViewClicked { _, _, item -> findNavController().navigate(detailAction, Bundle().putItemId(item.id)) }
        }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<*>) {
        requireView().findViewById<RecyclerView>(R.id.list_recycler_view).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // withModifier drops any modifier of the same kind, or any sort for a sort, before
        // appending the new one.
        val panel = ModifierPanel(view.findViewById(R.id.modifier_panel)) { applyModifiers(currentModifiers.withModifier(it)) }
        val section = view.findViewById<View>(R.id.modifier_section)
        view.findViewById<View>(R.id.modifier_filter_button).setOnClickListener { section.isVisible = !section.isVisible }
        view.findViewById<View>(R.id.modifier_reset).setOnClickListener {
            // The view model's modifiers go back to the defaults before the list and panel reload
            // for them.
            modifiersViewModel.clearModifiers(defaultModifiers)
            applyModifiers(defaultModifiers)
        }
        // Loading states are skipped, so the panel keeps its last options until new ones arrive,
        // such as after ResetToDefault.
        modifierStateData.observeSkipNull(viewLifecycleOwner) { if (!it.showLoading) panel.render(it.representations) }
        observeAndLoad()
        // Panel options for the current modifiers load after the list starts loading.
        modifiersViewModel.loadForModifiers(currentModifiers)
    }

    protected fun render(showLoading: Boolean, showError: Boolean, items: List<T>) {
        requireView().findViewById<View>(R.id.list_progress).isVisible = showLoading
        requireView().findViewById<View>(R.id.list_error).isVisible = showError
        // Items are submitted in loading and error states too, so an empty list clears the rows.
        adapter.submitList(items)
    }

    private fun applyModifiers(modifiers: List<ItemModifier>) {
        modifiersViewModel.snapshot = modifiers
        loadWithModifiers(modifiers)
        modifiersViewModel.loadForModifiers(modifiers)
    }
}
