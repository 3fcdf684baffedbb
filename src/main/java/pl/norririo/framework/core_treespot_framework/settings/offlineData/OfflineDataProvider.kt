package pl.norririo.framework.core_treespot_framework.settings.offlineData

/** Gives the settings screen one kind of offline data (e.g. */
interface OfflineDataProvider
