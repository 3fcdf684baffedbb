/*
 * Keeps every article from ArticleRepository plus the current search query, and publishes the
 * filtered list as a result that scanMap turns into a new PlaceListViewState. loadAll replaces the
 * articles and onQuery replaces the query. Both end in publish, which cancels any unfinished
 * filtering so only the latest list arrives.
 */
package pl.norririo.treespot.appGuide.article.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewResult
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place

class ArticleListViewModel(
    private val articleRepository: ArticleRepository
) : BaseCoroutineViewModel() {

    private val resultData = MutableLiveData<PlaceListViewResult>()
    private val mutableStateData = MediatorLiveData<PlaceListViewState>()

    val stateData: LiveData<PlaceListViewState> = mutableStateData

    private val nameHandler = ListItemModifierHandler<Place>()

    private var articles: List<Place> = emptyList()
    private var query = ""
    private var publishJob: Job? = null

    init {
        // The lambda builds each state from the last state and the incoming result, starting from
        // a default PlaceListViewState.
        mutableStateData.scanMap(PlaceListViewState(), resultData) { lastState, result ->
            result.toViewState(lastState)
        }
    }

    /** The current query still applies. */
    fun loadAll() {
        launch {
            // publish reads articles and query when it runs, so a query set while loading is
            // applied.
            articles = articleRepository.getArticles()
            publish()
        }
    }

    /** Every word of [query] must match; a blank one shows all. */
    fun onQuery(query: String) {
        this.query = query
        publish()
    }

    private fun publish() {
        // Without this, an older filtering job could finish last and overwrite a newer list.
        publishJob?.cancel()
        publishJob = launch {
            val shown = nameHandler.handle(listOf(ItemModifier.Name(query)), articles)
            resultData.changeValue(PlaceListViewResult.PlacesLoaded(data = shown))
        }
    }
}
