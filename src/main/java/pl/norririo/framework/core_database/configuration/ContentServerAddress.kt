package pl.norririo.framework.core_database.configuration

/**
 * The content server the app talks to: the one named by the system property [PROPERTY] when it
 * is set (runs against a local stand-in server), otherwise the address the app was built with.
 */
object ContentServerAddress {

    const val PROPERTY = "treespot.baseUrl"

    fun resolve(builtIn: String): String = System.getProperty(PROPERTY) ?: builtIn
}
