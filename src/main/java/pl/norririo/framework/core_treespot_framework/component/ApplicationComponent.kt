package pl.norririo.framework.core_treespot_framework.component

import android.content.Context
import org.koin.core.module.Module

/** A part of the app that brings its own Koin [modules] and database. */
interface ApplicationComponent {

    val modules: List<Module>

    suspend fun onDatabaseCreation()

    /**
     * Points the component's database manager at the content server [baseUrl].
     */
    fun onDatabaseManagerCreation(context: Context, baseUrl: String)
}
