package pl.norririo.treespot.cieszyn.service

/** The app runs its background tasks in the framework's service (declared in the manifest). */
typealias BackgroundTaskService = pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskService
