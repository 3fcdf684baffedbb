/*
 * Turns a requested page slug into a loaded Page stream. Slugs pushed by loadPageBySlug flow
 * through a subject, are turned into SQL, and are fetched and converted by the page repository.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import pl.norririo.framework.core_treespot_framework.view_model.RxViewModel
import pl.norririo.framework.guide.converters.PageConverter
import pl.norririo.framework.guide.entities.Page
import pl.norririo.framework.guide.repository.PageRepository
import pl.norririo.framework.treespot_database.sqlBuilder.PageSqlBuilder

open class WebViewScreenViewModel : RxViewModel() {

    val pageRepository = PageRepository(PageConverter())
    /**
     * BehaviorSubject replays the latest slug, so a subscriber that joins after loadPageBySlug
     * still receives that page.
     */
    private val pageSubject: Subject<String> = BehaviorSubject.create()
    private val pageSqlBuilder = PageSqlBuilder()
    val pageEmitter: Observable<Page> =
        pageSubject
                .subscribeOn(Schedulers.computation())
                .distinctUntilChanged()
                .map { slug ->
                    pageSqlBuilder.
                            filterBySlug { it.equal(slug) }
                            .withContent()
                            .withName()
                            .buildSql(false)}
                .flatMapSingle { pageRepository.getAndConvertItem(it) }

    /**
     * Returns the same shared stream on every call, so earlier subscribers also receive pages for
     * later slugs.
     */
    fun loadPageBySlug(slug: String): Observable<Page> {
        pageSubject.onNext(slug)
        return pageEmitter
    }

}
