/*
 * Matches when every whitespace-separated word of the query, normalized like the name, occurs in
 * the name. For example, "lob ros" matches "rose lobby", and an empty query matches anything.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase

object SearchComparator {

    fun compare(query: String, name: String): Boolean {
        val normalizedName = name.removePolishSignsAndLowerCase()
        return query.removePolishSignsAndLowerCase()
            .split(' ', '\t', '\n')
            .filter { it.isNotEmpty() }
            .all { normalizedName.contains(it) }
    }
}
