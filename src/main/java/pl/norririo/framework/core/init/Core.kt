package pl.norririo.framework.core.init

import android.content.Context

/**
 * Application-wide values the application sets when it starts, before anything reads them.
 */
object Core {

    var APP_ID: String = ""

    var APP_VERSION: String = ""

    /**
     * The application context; reading it before the application has set it throws.
     */
    lateinit var appContext: Context
}
