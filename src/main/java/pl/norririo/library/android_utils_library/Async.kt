/*
 * Runs work on a shared fixed thread pool while holding only a weak reference to the receiver. The
 * work may post results to the main thread, and they run only if the receiver is still alive.
 * Exceptions from the work are printed and not propagated.
 */
package pl.norririo.library.android_utils_library

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AsyncContext<T>(val weakRef: WeakReference<T>)

private object BackgroundExecutor {
    /**
     * Twice the processor count, for example 8 threads on 4 cores, shared by every doAsync call.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors())
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun <T> T.doAsync(task: AsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<Unit> {
        // The exception is caught here, so the returned Future completes normally and get never
        // sees it.
        try {
            context.task()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}

/**
 * Returns false when the receiver is already gone. A true result means f ran or was posted, not
 * that it will run.
 */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    if (!isAlive()) return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        weakRef.get()?.let(f)
    } else {
        // Checked again on the main thread: the screen may close while the post waits.
        mainHandler.post {
            val ref = weakRef.get()
            if (ref != null && isAlive()) f(ref)
        }
    }
    return true
}

/**
 * A fragment must be added and its activity not finishing. Any other type counts as alive while it
 * is still referenced.
 */
private fun AsyncContext<*>.isAlive(): Boolean = when (val ref = weakRef.get()) {
    null -> false
    is Fragment -> ref.isAdded && ref.activity?.isFinishing == false
    is Activity -> !ref.isFinishing
    else -> true
}
