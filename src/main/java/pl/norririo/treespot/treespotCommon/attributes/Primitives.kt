/*
 * A read-only map of values; getInt gives null unless the stored value is an Int.
 */
package pl.norririo.treespot.treespotCommon.attributes

data class Primitives(private val values: Map<String, Any> = emptyMap()) {

    fun getInt(key: String): Int? = values[key] as? Int
}
