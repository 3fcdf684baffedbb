package pl.norririo.treespot.guideCommon.parameter

/** Caches parameter values, so each is read from the database once. */
interface ParameterStorage {

    fun get(name: String): String?

    fun put(name: String, value: String)
}
