/*
 * Database configuration singleton: it uses RouterSettings, turns item weights on, and disables
 * all three multimedia options for role, data and translation.
 */
package pl.norririo.treespot.cieszyn

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings

object DatabaseSettings : AbstractDatabaseSettings() {
    override val routerSettings: AbstractRouterSettings = RouterSettings
    override val itemWeightEnabled: Boolean = true
    override val multimediaRoleEnabled: Boolean = false
    override val multimediaDataEnabled: Boolean = false
    override val multimediaTranslationEnabled: Boolean = false
}
