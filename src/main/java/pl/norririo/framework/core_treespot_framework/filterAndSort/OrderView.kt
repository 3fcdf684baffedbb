/*
 * A view that reports whether its order is currently reversed.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

interface OrderView {
    fun isOrderReversed(): Boolean
}
