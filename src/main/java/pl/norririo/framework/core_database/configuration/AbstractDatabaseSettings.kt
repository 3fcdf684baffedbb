/*
 * Router settings plus on-off flags for item weights and multimedia roles, data and translations.
 */
package pl.norririo.framework.core_database.configuration

abstract class AbstractDatabaseSettings {
    abstract val routerSettings: AbstractRouterSettings
    abstract val itemWeightEnabled: Boolean
    abstract val multimediaRoleEnabled: Boolean
    abstract val multimediaDataEnabled: Boolean
    abstract val multimediaTranslationEnabled: Boolean
}
