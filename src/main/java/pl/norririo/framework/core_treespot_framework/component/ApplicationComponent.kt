/*
 * A part of the application that supplies Koin modules and hooks for creating its database manager
 * and its database.
 */
package pl.norririo.framework.core_treespot_framework.component

import android.content.Context
import org.koin.core.module.Module

interface ApplicationComponent {

    val modules: List<Module>

    suspend fun onDatabaseCreation()

    fun onDatabaseManagerCreation(context: Context, baseUrl: String)
}
