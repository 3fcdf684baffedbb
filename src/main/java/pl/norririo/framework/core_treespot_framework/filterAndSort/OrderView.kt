package pl.norririo.framework.core_treespot_framework.filterAndSort

/**
 * Tells which order the user picked for the sort options.
 */
interface OrderView {
    fun isOrderReversed(): Boolean
}
