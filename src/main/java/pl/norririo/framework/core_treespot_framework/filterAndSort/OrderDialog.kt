/*
 * Offers a choice of order in a list dialog. A pick stores the item index, which isOrderReversed
 * turns into a flag, and pushes the item's text to a subject that drives the fragment's order
 * button.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.afollestad.materialdialogs.MaterialDialog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.view_utils_library.loadColor

class OrderDialog : DialogFragment(), OrderView {

    private val titleSubject: PublishSubject<String> = PublishSubject.create()
    var selectedItem = 0
    var possibleSortOptions: List<String> = listOf(TreespotApplication.getString(R.string.ascending), TreespotApplication.getString(R.string.descending))

    /**
     * Index 0 is the first list item; any other pick reverses the order.
     */
    override fun isOrderReversed() = selectedItem != 0


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return MaterialDialog.Builder(context!!)
            .backgroundColor(loadColor(android.R.color.white))
            .contentColor(loadColor(R.color.baseFontColor))
            .items(possibleSortOptions)
            .itemsCallback { _, _, which, text ->
                selectedItem = which
                titleSubject.onNext(text.toString())
            }
            .build()
    }


    /**
     * Each read builds a new stream that first emits the ascending label, so the button has a
     * title before any pick.
     */
    val buttonTitleEmitter: Observable<String>
        get() = titleSubject.startWith(TreespotApplication.getString(R.string.ascending))


}
