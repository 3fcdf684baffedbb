package pl.norririo.framework.core_treespot_framework.component

/**
 * The components an app is made of: the guide database and the quest database.
 */
object ApplicationComponents {

    private val components: List<ApplicationComponent> = listOf(GuideDatabaseComponent, QuestDatabaseComponent)

    /** The registered components, in the order the app sets them up. */
    fun closeRegistration(): List<ApplicationComponent> = components
}
