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
        val bundle = intent?.extras ?: Bundle()
        // Bundles run in the order they came, so the one started last ends last and stopSelf
        backgroundTaskExecutor.execute(bundle).invokeOnCompletion {
            mainHandler.post { stopSelf(startId) }
        }
        return START_NOT_STICKY
    }

    companion object {

        /**
         * Runs the service tasks queued in [bundle] (see putServiceTask).
         */
        fun start(context: Context, bundle: Bundle) {
            context.startService(Intent(context, BackgroundTaskService::class.java).putExtras(bundle))
        }
    }
}
