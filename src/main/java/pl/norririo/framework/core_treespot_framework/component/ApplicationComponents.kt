/*
 * A fixed registry that returns the guide and quest database components, in that order.
 */
package pl.norririo.framework.core_treespot_framework.component

object ApplicationComponents {

    private val components: List<ApplicationComponent> = listOf(GuideDatabaseComponent, QuestDatabaseComponent)

    fun closeRegistration(): List<ApplicationComponent> = components
}
