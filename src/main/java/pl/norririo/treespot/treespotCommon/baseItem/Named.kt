package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase

/**
 * An item shown and searched by its name.
 */
interface Named {
    val name: String

    val wordsTable: List<String>
        get() = name.removePolishSignsAndLowerCase().split(" ").filter { it.isNotEmpty() }
}
