package pl.norririo.library.baseEntity

/**
 * An entity that can tell whether another one stands for the same item, whatever its other fields
 * are (list diffing uses this to match rows).
 */
interface IdentifiableEntity {
    fun equalsById(other: IdentifiableEntity): Boolean
}
