/*
 * Lists the sort options passed in its arguments and remembers the user's pick. The fragment reads
 * that pick through gatherSortOption on submit and shows its name on the sort button through
 * buttonTitleEmitter.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.afollestad.materialdialogs.MaterialDialog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionSortOption
import pl.norririo.framework.core_treespot_framework.extensions.getSortOptions
import pl.norririo.library.view_utils_library.loadColor

class SortDialog : DialogFragment(), SortView {

    private val titleSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * -1 means nothing has been picked yet, so gatherSortOption returns null.
     */
    var selectedItem = -1
    var possibleSortOptions: List<CollectionSortOption> = listOf()

    override fun gatherSortOption(): CollectionSortOption? {
        if (selectedItem < 0) {
            return null
        }
        return possibleSortOptions[selectedItem]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Options are reread from the arguments each time the dialog is built, so item indices
        // always match this list.
        possibleSortOptions = arguments!!.getSortOptions()
        return MaterialDialog.Builder(context!!)
            .backgroundColor(loadColor(android.R.color.white))
            .contentColor(loadColor(R.color.baseFontColor))
            .items(possibleSortOptions.map { it.name })
            .itemsCallback { _, _, which, text ->
                selectedItem = which
                titleSubject.onNext(text.toString())
            }
            .build()
    }


    /**
     * This stream has no starting value, so the button keeps the first option's name until a pick.
     */
    override val buttonTitleEmitter: Observable<String>
        get() = titleSubject


}
