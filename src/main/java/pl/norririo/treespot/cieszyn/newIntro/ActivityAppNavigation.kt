/*
 * Implements AppNavigation by driving a bottom navigation view. Each toX method only selects a
 * menu item, so the actual screen change comes from whatever selection handling the view carries.
 * openQrCamera asks for camera permission. It then either starts a ZXing barcode scan or shows a
 * long toast explaining that the camera is needed. The scan result comes back through the host
 * activity's onActivityResult.
 */
package pl.norririo.treespot.cieszyn.newIntro

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.rxkotlin.subscribeBy
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.view_utils_library.longToast
import pl.norririo.treespot.application_core.app.AppNavigation
import androidx.fragment.app.FragmentActivity
import pl.norririo.treespot.cieszyn.R

class ActivityAppNavigation(
    private val bottomAppBar: BottomNavigationView
): AppNavigation{

    /**
     * Taken from the bar and used as the activity for the permission request and the scanner.
     * openQrCamera does nothing unless this is a FragmentActivity.
     */
    private val context = bottomAppBar.context

    override fun toHomeController() {
        bottomAppBar.selectedItemId = R.id.home
    }

    override fun toMapController() {
        bottomAppBar.selectedItemId = R.id.map
    }

    override fun toQuestsController() {
        bottomAppBar.selectedItemId = R.id.outdoor_games
    }

    override fun toFavouritesController() {
        bottomAppBar.selectedItemId = R.id.favourite
    }

    override fun toSettingsController() {
        bottomAppBar.selectedItemId = R.id.settings
    }

    override fun openReportFix(itemId: Int) {
        TODO()
    }

    override fun openQrCamera() {
        if (context is FragmentActivity){
            // Every emitted permission result is handled. True starts a scan with the beep turned
            // off, and false shows the camera message.
            PermissionManager(context).getCameraPermission().subscribeBy (
                onNext = { isPermissionGranted ->
                    if(isPermissionGranted)
                        IntentIntegrator(context)
                            .setBeepEnabled(false)
                            .initiateScan()
                    else {
                        val msg = context.getString(R.string.msg_require_camera)
                        longToast(context, msg)
                    }
                }
            )
        }
    }
}
