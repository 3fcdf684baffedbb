/*
 * Checks that a QR scan started from AppActivity's navigation returns to the app's listener. A URL
 * result opens WebViewActivity with that URL, other text shows an unrecognised-code toast and
 * opens nothing, and a cancelled scan opens nothing. Camera permission is granted first, so the
 * scan request can be issued.
 */
package pl.norririo.treespot.cieszyn.qr

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.android_utils_library.getURL
import pl.norririo.treespot.cieszyn.App
import pl.norririo.treespot.cieszyn.aboutApp.WebViewActivity
import pl.norririo.treespot.cieszyn.newIntro.AppActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CustomQrListenerTest {

    @Test
    fun scanStartedFromTheMainWindowReachesTheAppsQrListener() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val shadow = shadowOf(activity)

        // Starts the camera, checks that the scanner is CaptureActivity, and feeds back a result
        // with the given code and contents. It returns the activity the listener then started, or
        // null if it started none.
        fun scan(resultCode: Int, contents: String?): Intent? {
            activity.appNavigation.openQrCamera()
            shadowOf(activity.mainLooper).idle()
            // The request is kept because receiveResult matches the result to this exact request.
            val scanRequest = shadow.nextStartedActivityForResult.intent
            assertEquals(CaptureActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
            val result = Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE")
            shadow.receiveResult(scanRequest, resultCode, result)
            return shadow.nextStartedActivity
        }

        val opened = scan(Activity.RESULT_OK, "https://city-guide.example/place/7")!!
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        assertEquals("https://city-guide.example/place/7", opened.extras!!.getURL())

        // Plain text that is not a URL opens nothing, and the toast below shows the code.
        assertNull(scan(Activity.RESULT_OK, "PLACE-7"))
        assertEquals("Nierozpoznany kod: PLACE-7", ShadowToast.getTextOfLatestToast())
        // A cancelled scan with no contents opens nothing and does not fail.
        assertNull(scan(Activity.RESULT_CANCELED, null))
    }
}
