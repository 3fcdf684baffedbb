// Stand-in for Fabric (io.fabric.sdk.android), the outside service that starts crash reporting
// kits: starting them does nothing.
package io.fabric.sdk.android

import android.content.Context

object Fabric {

    fun with(context: Context, vararg kits: Any) = Unit
}
