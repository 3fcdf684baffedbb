/*
 * Builds the view representations of item modifiers for one category from two providers. The
 * common provider's list always comes first. For the TRIP category, the trip provider's list is
 * appended after it. Other categories get the common list alone.
 */
package pl.norririo.treespot.navFrameworkRepository.modifier

import com.github.coneys.coroutineLocation.state.LocationState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.navFrameworkRepository.modifier.providers.CommonModifierRepresentationProvider
import pl.norririo.treespot.navFrameworkRepository.modifier.providers.TripModifierRepresentationProvider

class TreespotModifierRepresentationRepository : ModifierRepresentationRepository, KoinComponent {

    /**
     * Both providers are lazy, so their Koin lookup through get() happens on the first
     * representation request, not at construction. Koin must be started by then.
     */
    private val commonProvider by lazy { CommonModifierRepresentationProvider(get()) }

    private val tripProvider by lazy { TripModifierRepresentationProvider(get()) }

    override suspend fun get(
        categoryType: CategoryType,
        locationState: LocationState,
        modifiers: List<ItemModifier>,
    ): List<ModifierViewRepresentation> {
        val common = commonProvider.get(categoryType, modifiers, locationState)
        return when (categoryType) {
            CategoryType.TRIP -> common + tripProvider.get(modifiers)
            else -> common
        }
    }
}
