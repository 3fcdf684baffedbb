/*
 * Handles a scanned QR result. A network address opens in WebViewActivity with the QR code title,
 * any other text appears in a long toast, and a null content does nothing.
 */
package pl.norririo.treespot.cieszyn.qr

import android.app.Activity
import android.os.Bundle
import android.webkit.URLUtil
import com.google.zxing.integration.android.IntentResult
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.core_treespot_framework.qr_codes.QrListener
import pl.norririo.library.android_utils_library.putTitle
import pl.norririo.library.android_utils_library.putURL
import pl.norririo.library.view_utils_library.longToast
import pl.norririo.treespot.cieszyn.R
import pl.norririo.treespot.cieszyn.aboutApp.WebViewActivity

/** The app's QR codes carry web addresses. */
class CustomQrListener : QrListener {

    override fun obtainQrCode(activity: Activity, result: IntentResult) {
        val contents = result.contents ?: return
        // Accepts only http and https addresses.
        if (URLUtil.isNetworkUrl(contents)) {
            val bundle = Bundle().putTitle(activity.getString(R.string.qr_code)).putURL(contents)
            activity.startWithBundle(bundle, WebViewActivity::class.java)
        } else {
            longToast(activity, activity.getString(R.string.qr_code_not_recognised, contents))
        }
    }
}
