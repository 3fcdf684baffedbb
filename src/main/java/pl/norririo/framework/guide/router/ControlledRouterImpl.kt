package pl.norririo.framework.guide.router

import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.guide.repository.RouterRepository
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

/**
 * The app's router. It is built from the guide database through [RouterRepository] the first time
 * it is asked for, unless one of the create functions built it before. Work waiting for it runs,
 * in the order it was posted, on the thread that built it. After [initListeners], a database that
 * replaces the open one drops the router, to be built again from the new one when next asked for.
 */
class ControlledRouterImpl : ControlledRouter {

    private val repository = RouterRepository()

    private val lock = Any()
    private var router: Router? = null
    private var loading: Disposable? = null
    private val waiting = mutableListOf<(Result<Router>) -> Unit>()
    private var databaseListener: Disposable? = null

    override fun isAlive(): Boolean = synchronized(lock) { router != null }

    /**
     * Listens for database switches; calling it again does not add a second listener.
     */
    override fun initListeners() {
        synchronized(lock) {
            if (databaseListener != null) return
            databaseListener = UpdateFinishedGateway.getDatabaseUpdateEmitter()
                .filter { it == UpdateFinishedGateway.ACTION_DATABASE_SWITCHED }
                .subscribe { dropRouter() }
        }
    }

    /**
     * Runs [onRouterRunnable] with the router: at once when it is built, else once it is. When
     * loading it fails, the runnable is dropped; the next request tries again.
     */
    override fun post(onRouterRunnable: (Router) -> Unit) {
        whenBuilt { result -> result.onSuccess(onRouterRunnable) }
    }

    override fun createBasicRouter(segments: List<RouteSegment>) = publish(Router(segments))

    override fun createNavigationRouter(ingredients: RouterIngredients) = publish(Router(ingredients))

    /**
     * Throws what loading the router threw.
     */
    override suspend fun getAllSegments(): List<RouteSegment> = awaitRouter().segments

    override suspend fun getStyledMap(): Map<Int, List<SegmentStyle>> = awaitRouter().segmentStyles

    private suspend fun awaitRouter(): Router = suspendCancellableCoroutine { continuation ->
        whenBuilt { result ->
            if (continuation.isActive) result.fold(continuation::resume, continuation::resumeWithException)
        }
    }

    private fun whenBuilt(callback: (Result<Router>) -> Unit) {
        val built = synchronized(lock) {
            router ?: run {
                waiting += callback
                if (loading == null) loading = startLoading()
                null
            }
        }
        built?.let { callback(Result.success(it)) }
    }

    private fun startLoading(): Disposable = repository.loadRouterIngredients()
        .subscribe(::createNavigationRouter) { error -> finishWaiting(Result.failure(error)) }

    private fun publish(built: Router) {
        synchronized(lock) {
            router = built
        }
        finishWaiting(Result.success(built))
    }

    /**
     * Stops any loading and hands [result] to everything waiting.
     */
    private fun finishWaiting(result: Result<Router>) {
        val callbacks = synchronized(lock) {
            loading?.dispose()
            loading = null
            waiting.toList().also { waiting.clear() }
        }
        callbacks.forEach { it(result) }
    }

    private fun dropRouter() {
        synchronized(lock) {
            router = null
        }
    }
}
