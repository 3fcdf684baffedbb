/*
 * Receives a QR scan result together with the activity it arrived in.
 */
package pl.norririo.framework.core_treespot_framework.qr_codes

import android.app.Activity
import com.google.zxing.integration.android.IntentResult

interface QrListener {
    fun obtainQrCode(activity: Activity, result: IntentResult)
}
