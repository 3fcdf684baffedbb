// Stand-in for Fabric (io.fabric.sdk.android), an outside crash reporting service: starts no kits.
package io.fabric.sdk.android

import android.content.Context

object Fabric {

    fun with(context: Context, vararg kits: Any) = Unit
}
