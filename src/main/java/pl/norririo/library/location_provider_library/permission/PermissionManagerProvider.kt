package pl.norririo.library.location_provider_library.permission

import android.content.Context

interface PermissionManagerProvider {
    val activityContext: Context
    val permissionManager: PermissionManager?
}
