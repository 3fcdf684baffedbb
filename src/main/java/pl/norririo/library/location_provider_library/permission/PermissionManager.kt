package pl.norririo.library.location_provider_library.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.atomic.AtomicInteger

class PermissionManager(private val activity: FragmentActivity) {

    companion object {
        private val requestCounter = AtomicInteger()

        private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        /** Either is enough: coarse access still gives positions. */
        fun hasLocationPermission(context: Context): Boolean =
            locationPermissions.any { isGranted(context, it) }

        private fun isGranted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    val locationPermission: Observable<Boolean>
        get() = request(locationPermissions, needsAll = false).filter { it }

    fun getCameraPermission(): Observable<Boolean> =
        request(arrayOf(Manifest.permission.CAMERA), needsAll = true)

    /** Android 13 and later grant no storage permission at runtime: there this emits false. */
    fun getExternalStoragePermission(): Observable<Boolean> =
        request(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            needsAll = true
        )

    private fun request(permissions: Array<String>, needsAll: Boolean): Observable<Boolean> =
        Observable.create<Boolean> { emitter ->
            val granted = permissions.filter { isGranted(activity, it) }
            val alreadyGranted = if (needsAll) granted.size == permissions.size else granted.isNotEmpty()
            if (alreadyGranted) {
                emitter.onNext(true)
                emitter.onComplete()
                return@create
            }
            val key = "pl.norririo.permission_request_" + requestCounter.incrementAndGet()
            // Registered without a lifecycle so it can be done at any time.
            val launcher = activity.activityResultRegistry.register(
                key,
                ActivityResultContracts.RequestMultiplePermissions()
            ) { results ->
                val answers = permissions.map { results[it] == true || isGranted(activity, it) }
                emitter.onNext(if (needsAll) answers.all { it } else answers.any { it })
                emitter.onComplete()
            }
            emitter.setCancellable { launcher.unregister() }
            launcher.launch(permissions)
        }.subscribeOn(AndroidSchedulers.mainThread())
}
