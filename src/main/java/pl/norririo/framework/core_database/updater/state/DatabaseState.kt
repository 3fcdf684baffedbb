/*
 * Two readiness flags for the database, both false until set.
 */
package pl.norririo.framework.core_database.updater.state

data class DatabaseState(
    val structureReady: Boolean = false,
    val dataReady: Boolean = false
)
