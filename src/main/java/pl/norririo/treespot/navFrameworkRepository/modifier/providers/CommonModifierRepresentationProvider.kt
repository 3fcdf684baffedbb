/*
 * Builds the sort and filter options offered for a category type, each marked as selected or not
 * against the modifiers currently applied. get calls four builders and returns their results in a
 * fixed order: name, weight, category, then location. The category and location entries may be
 * missing. Only the category builder suspends, because it reads the hierarchy from
 * CategoryRepository. The location option depends only on the LocationState passed in.
 */
package pl.norririo.treespot.navFrameworkRepository.modifier.providers

import com.github.coneys.coroutineLocation.state.LocationState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.navFrameworkRepository.R

class CommonModifierRepresentationProvider(
    private val categoryRepository: CategoryRepository,
) {

    /**
     * Returns two to four entries. The name and weight sorts are always present, while the
     * category and location entries appear only when their builders return non-null.
     */
    suspend fun get(
        categoryType: CategoryType,
        currentModifiers: List<ItemModifier>,
        locationState: LocationState
    ): List<ModifierViewRepresentation> {

        val nameSortRepresentation = createNameSortRepresentation(currentModifiers)
        val weightSortRepresentation = createWeightSortRepresentation(currentModifiers)
        val categoryRepresentation = createCategoryRepresentation(currentModifiers, categoryType)
        val locationRepresentation = createLocationRepresentation(currentModifiers, locationState)

        // listOfNotNull keeps the order above and skips nulls. For example, with a non-Success
        // location state and a single-level hierarchy of one category, the result is just the name
        // and weight options.
        return listOfNotNull(
            nameSortRepresentation,
            weightSortRepresentation,
            categoryRepresentation,
            locationRepresentation,
        )

    }

    private fun createWeightSortRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation.Simple {
        // Selection is decided by contains, so an applied modifier matches only if it equals this
        // newly built instance with isDefault = false.
        val sort = ItemModifier.Sort.Weight(isDefault = false)
        return ModifierViewRepresentation.Simple(
            isSelected = modifiers.contains(sort),
            modifier = sort,
            labelRes = R.string.sort_by_weight,
        )
    }

    private fun createLocationRepresentation(
        modifiers: List<ItemModifier>,
        locationState: LocationState
    ): ModifierViewRepresentation? {
        // The option exists only for a successful location state, since its modifier carries that
        // location converted with toLatLngAlt.
        return if (locationState is LocationState.Success) {
            // isSelected checks only that some UserLocation sort is applied, not that its stored
            // location equals the current one, so a sort created at an earlier position still
            // shows as selected.
            ModifierViewRepresentation.Simple(
                isSelected = modifiers.filterIsInstance<ItemModifier.Sort.UserLocation>().isNotEmpty(),
                modifier = ItemModifier.Sort.UserLocation(location = locationState.location.toLatLngAlt()),
                labelRes = R.string.sort_by_distance_from_current_location,
            )
        } else {
            null
        }
    }

    private fun createNameSortRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation.Simple {
        // Name is built with isDefault = true, unlike weight, and is selected only when an applied
        // modifier equals this instance.
        val sort = ItemModifier.Sort.Name(isDefault = true)
        return ModifierViewRepresentation.Simple(
            isSelected = modifiers.contains(sort),
            modifier = sort,
            labelRes = R.string.sort_by_name,
        )
    }

    private suspend fun createCategoryRepresentation(
        modifiers: List<ItemModifier>,
        categoryType: CategoryType
    ): ModifierViewRepresentation.Category? {
        // The hierarchy for categoryType is requested from the repository on every get call.
        val categoriesHierarchy = categoryRepository.getCategories(categoryType)
        // Only the first Category modifier's categories count. With none applied this is null and
        // becomes an empty list below.
        val selectedCategories = modifiers.filterIsInstance<ItemModifier.Category>().firstOrNull()?.categories
        // A single-level hierarchy with at most one category offers nothing to choose from
        return if (categoriesHierarchy is CategoryHierarchy.Single && categoriesHierarchy.categories.size <= 1) {
            null
        } else {
            ModifierViewRepresentation.Category(
                hierarchy = categoriesHierarchy,
                selectedCategories = selectedCategories.orEmpty(),
            )
        }
    }
}
