/*
 * Builds a filter-and-sort screen and pushes the user's choices into a shared view model. Once the
 * view exists, it ties the submit button's progress to the model's processing stream and wires the
 * submit click. If the model offers sort options, it also adds sorting and order buttons that open
 * a SortDialog and an OrderDialog. On submit, options from filterViews and sortViews are gathered,
 * each sort option takes its reversal flag from orderView, and both lists go to the model's
 * subjects. Subclasses register filter views and may reshape the filter list before it is sent.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dd.processbutton.iml.ActionProcessButton

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionSortOption
import pl.norririo.framework.core_treespot_framework.extensions.putSortOptions
import pl.norririo.framework.core_treespot_framework.view_model.BaseFilterViewModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.textColor

abstract class BaseFilterFragment : AbstractPostFragment() {

    abstract val filterViewModel: BaseFilterViewModel

    protected open val layoutId = R.layout.base_filter_fragment
    /**
     * Subclasses fill this; on submit each view that gathers a non-null option adds it to the
     * emitted filter list.
     */
    protected val filterViews: MutableList<FilterView> = mutableListOf()
    protected val sortViews: MutableList<SortView> = mutableListOf()
    open val defaultSmallLabelSize = 18
    open val defaultBigLabelSize = 20
    open val filterButtonId = R.id.filter_button
    /**
     * Set only when the sort section is built; while it is null, gathered sort options are sent
     * with isOrderReversed false.
     */
    protected var orderView: OrderView? = null

    companion object {
        const val SORT_DIALOG_TAG = "SORT_DIALOG"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        layoutInflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These steps look up views by id in the inflated layout, so they run here rather than in
        // onCreateView.
        controlSubmitButton()
        prepareSubmitClick()
        checkPossibleSortOptions()
    }

    private fun checkPossibleSortOptions() {
        if (!filterViewModel.possibleCollectionSort.isEmpty()) {
            createSortDialog(filterViewModel.possibleCollectionSort)
        }
    }

    private fun prepareSubmitClick() {
        (view?.findViewById<View>(filterButtonId) as View).onClick {
            filterViewModel.processingState.onNext(true)
            // Sort dialogs with nothing picked yield null and are dropped, and each picked option
            // is copied with the order dialog's flag. For example, a picked option with the second
            // order item chosen is sent with isOrderReversed true.
            filterViewModel.pickedCollectionSortSubject.onNext(sortViews.mapNotNull { it.gatherSortOption()?.copy(isOrderReversed = orderView?.isOrderReversed() ?: false) })
            filterViewModel.filterSubject.onNext(linkBeforeFiltersAdded(filterViews.mapNotNull { it.gatherFilterOptions() }))
        }
    }


    private fun controlSubmitButton() {
        // The button is optional: if no view with filterButtonId exists, no progress binding is
        // made.
        val submitButton: ActionProcessButton? = view!!.findViewById(filterButtonId)
        if (submitButton != null) {
            // skip(1) ignores the first emitted state, so only later changes move the progress.
            // Values are observed on the main thread because they touch the view.
            compositeDisposable.add(
                filterViewModel.processingStateEmitter
                    .skip(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { isProcessing ->
                        // show the button's progress state while filtering is in progress
                        submitButton.progress = if (isProcessing) 1 else 0
                    }
            )
        }
    }

    override fun onDestroyView() {
        // createSortDialog adds to this list on every onViewCreated, so clearing it here stops a
        // recreated view from gathering from old dialogs as well.
        sortViews.clear()
        super.onDestroyView()
    }

    /**
     * Hook for subclasses to add or rewrite filter options just before emission; by default the
     * list passes through unchanged.
     */
    protected open fun linkBeforeFiltersAdded(filterOptions: List<FilterOption>) = filterOptions


    open fun createSortDialog(list: List<CollectionSortOption>) {
        if (list.isNotEmpty()) {
            val sortDialog = SortDialog().apply {
                // Options travel in the arguments Bundle so the dialog can read them back in
                // onCreateDialog.
                arguments = Bundle().putSortOptions(list)
            }
            sortViews.add(sortDialog)
            // The layout must contain a ViewGroup with id sorter_menu; otherwise this throws.
            val sorterSection = (view?.findViewById<View>(R.id.sorter_menu) as? ViewGroup)!!

            createLabel(getString(R.string.sorting), sorterSection, defaultBigLabelSize)
            // The button starts with the first option's name and then shows each title the sort
            // dialog emits after a pick.
            createButton(
                list[0].name,
                sorterSection,
                defaultSmallLabelSize,
                { sortDialog.show(childFragmentManager, SORT_DIALOG_TAG) },
                sortDialog.buttonTitleEmitter
            )


            createLabel(getString(R.string.order), sorterSection, defaultBigLabelSize)
            OrderDialog().let { orderDialog ->
                orderView = orderDialog
                // This initial text is replaced at once, because the order dialog's emitter starts
                // with a fixed title and createButton subscribes to it immediately.
                createButton(
                    list[0].name,
                    sorterSection,
                    defaultSmallLabelSize,
                    { orderDialog.show(childFragmentManager, "ORDER_DIALOG") },
                    orderDialog.buttonTitleEmitter
                )
            }
        }
    }

    /**
     * groupView must be a LinearLayout: addView gives the child that parent's default layout
     * params, which the cast below expects.
     */
    protected open fun createLabel(text: String, groupView: ViewGroup, textSpSize: Int) {
        val groupItem = TextView(context).also {
            groupView.addView(it)
        }
        val params = (groupItem.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = dip(20)
        }
        groupItem.text = text
        groupItem.textSize = textSpSize.toFloat()
        groupItem.textColor = Color.WHITE
        groupItem.layoutParams = params
        val padding = dip(10)
        groupItem.setPadding(padding, padding, padding, padding)
    }


    /**
     * Builds a text item styled like createLabel that is optionally clickable and whose text
     * follows titleEmitter. The subscription is kept in compositeDisposable.
     */
    protected open fun createButton(
        text: String,
        groupView: ViewGroup,
        textSpSize: Int,
        callback: ((View) -> Unit)? = null,
        titleEmitter: Observable<String>? = null
    ): TextView {
        val groupItem = TextView(context).also {
            groupView.addView(it)
        }
        val params = (groupItem.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = dip(20)
        }
        groupItem.text = text
        groupItem.textSize = textSpSize.toFloat()
        groupItem.textColor = Color.WHITE
        groupItem.layoutParams = params
        val padding = dip(10)
        groupItem.setPadding(padding, padding, padding, padding)

        callback?.let {
            groupItem.setOnClickListener(it)
        }

        titleEmitter?.let {
            compositeDisposable.add(
                it.subscribe { newTitle ->
                    groupItem.text = newTitle
                }
            )
        }
        return groupItem
    }

}
