/*
 * An unbound started service that passes the extras of each start to the injected executor and
 * stops itself when that bundle's job completes.
 */
package pl.norririo.framework.core_treespot_framework.backgroundTask

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import org.koin.android.ext.android.inject

class BackgroundTaskService : Service() {

    private val backgroundTaskExecutor: BackgroundTaskExecutor by inject()

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start with no extras still runs, as an empty bundle, so its stopSelf call still
        // happens.
        val bundle = intent?.extras ?: Bundle()
        // Bundles run in arrival order: the last started ends last, so its stopSelf(startId) stops the service.
        backgroundTaskExecutor.execute(bundle).invokeOnCompletion {
            // invokeOnCompletion runs on the thread that ended the job, so stopSelf is posted to
            // the main thread.
            mainHandler.post { stopSelf(startId) }
        }
        return START_NOT_STICKY
    }

    companion object {

        fun start(context: Context, bundle: Bundle) {
            context.startService(Intent(context, BackgroundTaskService::class.java).putExtras(bundle))
        }
    }
}
