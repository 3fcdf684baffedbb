package pl.norririo.treespot.guideCommon.parameter

/**
 * Keeps parameter values once read, so they are not read from the database again.
 */
interface ParameterStorage {

    /**
     * Null when [name] has not been stored.
     */
    fun get(name: String): String?

    fun put(name: String, value: String)
}
