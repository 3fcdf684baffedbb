package pl.norririo.library.location_provider_library.permission

import android.content.Context

/**
 * Something that works with runtime permissions: an activity that can ask for them gives a
 * [permissionManager]; a service, which cannot ask, gives null and relies on earlier grants.
 */
interface PermissionManagerProvider {
    val activityContext: Context
    val permissionManager: PermissionManager?
}
