/*
 * Items with a name, plus its words after removePolishSignsAndLowerCase, split on spaces with
 * empty pieces dropped.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase

interface Named {
    val name: String

    val wordsTable: List<String>
        get() = name.removePolishSignsAndLowerCase().split(" ").filter { it.isNotEmpty() }
}
