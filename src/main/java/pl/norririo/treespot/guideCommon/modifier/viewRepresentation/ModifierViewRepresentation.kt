package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import androidx.annotation.StringRes
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

/**
 * One option of the filter and sort screen, with its current state.
 */
sealed class ModifierViewRepresentation {

    /**
     * An option that is on or off, e.g. a sort: choosing it applies [modifier].
     */
    data class Simple(
        val isSelected: Boolean,
        val modifier: ItemModifier,
        @StringRes val labelRes: Int,
    ) : ModifierViewRepresentation()

    /**
     * The categories to pick from and the ids picked so far.
     */
    data class Category(
        val hierarchy: CategoryHierarchy,
        val selectedCategories: List<Int>,
    ) : ModifierViewRepresentation()

    /**
     * The trip difficulty chosen; UNDEFINED when any is allowed.
     */
    data class Difficulty(
        val difficulty: TripDifficulty,
    ) : ModifierViewRepresentation()

    /**
     * A trip length range between 0 and [maxValue], currently [from]..[to].
     */
    data class TripDistance(
        val maxValue: Kilometer,
        val from: Kilometer,
        val to: Kilometer,
    ) : ModifierViewRepresentation()
}
