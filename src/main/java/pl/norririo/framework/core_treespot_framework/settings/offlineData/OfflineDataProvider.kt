package pl.norririo.framework.core_treespot_framework.settings.offlineData

/**
 * Gives the settings screen one kind of offline data (e.g. the quests' multimedia); an app binds
 * each provider under the name of its kind, as `named("quest")`.
 */
interface OfflineDataProvider
