package pl.norririo.framework.core_treespot_framework.qr_codes

import android.app.Activity
import com.google.zxing.integration.android.IntentResult

/**
 * Receives the result of a QR scan started from [activity]; the result's contents are null when
 * the user cancelled the scan.
 */
interface QrListener {
    fun obtainQrCode(activity: Activity, result: IntentResult)
}
