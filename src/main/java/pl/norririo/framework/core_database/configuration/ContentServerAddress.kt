/*
 * A set system property overrides the built-in base URL.
 */
package pl.norririo.framework.core_database.configuration

object ContentServerAddress {

    const val PROPERTY = "treespot.baseUrl"

    fun resolve(builtIn: String): String = System.getProperty(PROPERTY) ?: builtIn
}
