package pl.norririo.treespot.treespotCommon.attributes

/** Extra values an item carries beside its own fields, keyed by name. */
data class Primitives(private val values: Map<String, Any> = emptyMap()) {

    /**
     * Null when nothing, or no Int, was put under [key].
     */
    fun getInt(key: String): Int? = values[key] as? Int
}
