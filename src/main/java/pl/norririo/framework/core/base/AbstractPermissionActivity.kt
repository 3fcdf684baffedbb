package pl.norririo.framework.core.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider

abstract class AbstractPermissionActivity : AppCompatActivity(), PermissionManagerProvider {

    override val activityContext: Context
        get() = this

    /** Created on first use, so it is never built before the activity is attached. */
    override val permissionManager: PermissionManager by lazy { PermissionManager(this) }
}
