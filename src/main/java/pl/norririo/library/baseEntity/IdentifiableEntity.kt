/*
 * Types that can match one another through equalsById rather than equals.
 */
package pl.norririo.library.baseEntity

interface IdentifiableEntity {
    fun equalsById(other: IdentifiableEntity): Boolean
}
