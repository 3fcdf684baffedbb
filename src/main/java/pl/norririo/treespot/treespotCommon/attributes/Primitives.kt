package pl.norririo.treespot.treespotCommon.attributes

/**
 * Extra values an item carries beside its own fields, keyed by name. They are put in by a
 * [pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier] while the item is
 * read; compared by value, so two items with equal extras stay equal.
 */
data class Primitives(private val values: Map<String, Any> = emptyMap()) {

    /**
     * Null when nothing, or no Int, was put under [key].
     */
    fun getInt(key: String): Int? = values[key] as? Int
}
