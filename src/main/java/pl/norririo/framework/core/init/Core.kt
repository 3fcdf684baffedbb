package pl.norririo.framework.core.init

import android.content.Context

/** Set by the application when it starts, before anything reads them. */
object Core {

    var APP_ID: String = ""

    var APP_VERSION: String = ""

    lateinit var appContext: Context
}
