/*
 * Keeps only the Named elements for which every normalized query word occurs as a substring of at
 * least one of the element's words.
 */
package pl.norririo.treespot.treespotCommon.filter

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import pl.norririo.treespot.treespotCommon.baseItem.Named

class NameQueryFilter<T: Named>(query: String) {
    private val normalizedQuery = query.removePolishSignsAndLowerCase()
    /**
     * Dropping empty pieces means an empty or all-space query leaves no words, so all() is true
     * and every element is kept.
     */
    private val queryWordsTable = normalizedQuery.split(" ").filter { it.isNotEmpty() }

    fun filter(elements: List<T>): List<T> {
        return elements
            .filter { hasAnyWordInQueryTable(it) }
            .toMutableList()
    }

    private fun hasAnyWordInQueryTable(element: T): Boolean {
        // For the query "oak red", an element is kept only if both "oak" and "red" appear inside
        // its words.
        return queryWordsTable.all { word ->
            element.wordsTable.any {
                it.contains(word)
            }
        }
    }

}
