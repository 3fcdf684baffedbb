/*
 * Holds the current filter options and turns each replace request into a response posted to
 * LiveData. An empty collection becomes ClearFilters, and any other collection becomes SetFilters
 * carrying that same collection. Observers read filterResponseData, and filterOptions keeps the
 * latest collection for direct reads.
 */
package pl.norririo.framework.core_treespot_framework.sortAndFilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import pl.norririo.framework.core_treespot_framework.view_model.RxViewModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class NewFilterViewModel: RxViewModel() {

    sealed class Request {
        class ReplaceFilters(val filterOptions: Collection<FilterOption>) : Request()
    }

    sealed class Response {
        class SetFilters(val filterOptions: Collection<FilterOption>): Response()
        object ClearFilters: Response()
    }


    private val _filterResponseData = MutableLiveData<Response>()

    val filterResponseData: LiveData<Response> = _filterResponseData

    var filterOptions: Collection<FilterOption> = listOf()
        private set

    /**
     * postValue hands the response to the main thread later, so filterOptions is already updated
     * when observers see it. If several requests come before delivery, observers may get only the
     * last one.
     */
    fun request(request: Request) {
        when(request) {
            is Request.ReplaceFilters -> {
                if(request.filterOptions.isEmpty())
                    _filterResponseData.postValue(Response.ClearFilters)
                else
                    _filterResponseData.postValue(Response.SetFilters(request.filterOptions))
                filterOptions = request.filterOptions
            }
        }
    }
}
