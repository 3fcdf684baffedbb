/*
 * Yields one filter control's option, or null to contribute nothing.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

interface FilterView {
    fun gatherFilterOptions(): FilterOption?
}
