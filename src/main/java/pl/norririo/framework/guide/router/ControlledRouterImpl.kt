/*
 * Hands one shared Router to callers and loads it lazily through RouterRepository. Requests that
 * arrive while no router exists are queued, and only one load runs at a time. When the load
 * finishes, or a create method publishes a router, the queue is copied and cleared under the lock,
 * then answered outside it. A failed load fails every queued request and clears loading, so the
 * next request starts over.
 */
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
 * Built from the guide database on first use, unless a create function built it before. Waiting
 * work runs, in posting order, on the thread that built it. After [initListeners], a database switch
 * drops the router, to be built again from the new one when next asked for.
 */
class ControlledRouterImpl : ControlledRouter {

    private val repository = RouterRepository()

    private val lock = Any()
    private var router: Router? = null
    /**
     * The running load. While it is non-null, whenBuilt queues callbacks without starting a second
     * load.
     */
    private var loading: Disposable? = null
    /**
     * Callbacks waiting for a router, each answered exactly once by finishWaiting.
     */
    private val waiting = mutableListOf<(Result<Router>) -> Unit>()
    private var databaseListener: Disposable? = null

    override fun isAlive(): Boolean = synchronized(lock) { router != null }

    override fun initListeners() {
        synchronized(lock) {
            // Repeated calls keep the first subscription.
            if (databaseListener != null) return
            databaseListener = UpdateFinishedGateway.getDatabaseUpdateEmitter()
                .filter { it == UpdateFinishedGateway.ACTION_DATABASE_SWITCHED }
                .subscribe { dropRouter() }
        }
    }

    /** If loading fails, [onRouterRunnable] is dropped; the next request tries again. */
    override fun post(onRouterRunnable: (Router) -> Unit) {
        whenBuilt { result -> result.onSuccess(onRouterRunnable) }
    }

    /**
     * Publishing answers every queued request with this router, even while a load is running;
     * finishWaiting then disposes that load.
     */
    override fun createBasicRouter(segments: List<RouteSegment>) = publish(Router(segments))

    override fun createNavigationRouter(ingredients: RouterIngredients) = publish(Router(ingredients))

    override suspend fun getAllSegments(): List<RouteSegment> = awaitRouter().segments

    override suspend fun getStyledMap(): Map<Int, List<SegmentStyle>> = awaitRouter().segmentStyles

    /**
     * Bridges the callback queue to a coroutine. isActive stops a result from resuming a coroutine
     * that was already cancelled.
     */
    private suspend fun awaitRouter(): Router = suspendCancellableCoroutine { continuation ->
        whenBuilt { result ->
            if (continuation.isActive) result.fold(continuation::resume, continuation::resumeWithException)
        }
    }

    private fun whenBuilt(callback: (Result<Router>) -> Unit) {
        // The check and the queueing share one lock, so a publish cannot fall between them and
        // leave a callback unanswered.
        val built = synchronized(lock) {
            router ?: run {
                waiting += callback
                if (loading == null) loading = startLoading()
                null
            }
        }
        // The callback runs outside the lock, so it may call back into this class.
        built?.let { callback(Result.success(it)) }
    }

    /**
     * Success goes through createNavigationRouter and so publishes. Failure only answers the
     * queue.
     */
    private fun startLoading(): Disposable = repository.loadRouterIngredients()
        .subscribe(::createNavigationRouter) { error -> finishWaiting(Result.failure(error)) }

    private fun publish(built: Router) {
        synchronized(lock) {
            router = built
        }
        finishWaiting(Result.success(built))
    }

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
