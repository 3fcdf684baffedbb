/*
 * A closed set of forms in which a modifier is shown: a labelled toggle, a category tree with its
 * chosen ids, a trip difficulty, and a distance range in kilometres.
 */
package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import androidx.annotation.StringRes
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

sealed class ModifierViewRepresentation {

    /**
     * labelRes must be an Android string resource id, which the annotation lets lint check.
     */
    data class Simple(
        val isSelected: Boolean,
        val modifier: ItemModifier,
        @StringRes val labelRes: Int,
    ) : ModifierViewRepresentation()

    data class Category(
        val hierarchy: CategoryHierarchy,
        val selectedCategories: List<Int>,
    ) : ModifierViewRepresentation()

    /** UNDEFINED: any difficulty. */
    data class Difficulty(
        val difficulty: TripDifficulty,
    ) : ModifierViewRepresentation()

    data class TripDistance(
        val maxValue: Kilometer,
        val from: Kilometer,
        val to: Kilometer,
    ) : ModifierViewRepresentation()
}
