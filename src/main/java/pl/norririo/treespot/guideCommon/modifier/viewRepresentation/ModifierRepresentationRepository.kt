/*
 * Declares a suspending lookup that turns the active modifiers, for a category type and a location
 * state, into the representations a screen shows for them.
 */
package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import com.github.coneys.coroutineLocation.state.LocationState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface ModifierRepresentationRepository {

    suspend fun get(
        categoryType: CategoryType,
        locationState: LocationState,
        modifiers: List<ItemModifier>,
    ): List<ModifierViewRepresentation>
}
