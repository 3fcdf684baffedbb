/*
 * Builds the trip-specific sort and filter options, each reflecting the modifiers currently
 * applied. get always returns exactly four entries, in this order: length sort, duration sort,
 * distance filter and difficulty filter. Only the distance builder suspends, because it reads the
 * maximum trip distance from TripRepository to set the range limit and the default upper bound.
 * The other builders take everything from the modifier list.
 */
package pl.norririo.treespot.navFrameworkRepository.modifier.providers

import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.navFrameworkRepository.R

class TripModifierRepresentationProvider(
    val tripRepository: TripRepository,
) {

    suspend fun get(modifiers: List<ItemModifier>): List<ModifierViewRepresentation> {

        val lengthRepresentation = createLengthRepresentation(modifiers)
        val durationRepresentation = createDurationRepresentation(modifiers)
        val distanceRepresentation = createDistanceFilterRepresentation(modifiers)
        val difficultyRepresentation = createDifficultyFilterRepresentation(modifiers)

        // The result uses listOf rather than listOfNotNull because none of these builders can
        // return null.
        return listOf(
            lengthRepresentation,
            durationRepresentation,
            distanceRepresentation,
            difficultyRepresentation,
        )


    }

    /**
     * Takes the difficulty of the first Difficulty modifier, falling back to
     * TripDifficulty.UNDEFINED when none is applied.
     */
    private fun createDifficultyFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation.Difficulty {
        return ModifierViewRepresentation.Difficulty(
            difficulty = modifiers.filterIsInstance<ItemModifier.Difficulty>().firstOrNull()?.difficulty
                ?: TripDifficulty.UNDEFINED
        )
    }

    /**
     * With no Distance modifier the range spans the whole data set, so for a maximum of 42 km the
     * result runs from 0 km to 42 km. When a modifier is applied, its from and to are used as
     * given, while maxValue still comes from the repository.
     */
    private suspend fun createDistanceFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val distanceFilter = modifiers.filterIsInstance<ItemModifier.Distance>().firstOrNull()
        // The maximum is converted with toKilometer so that maxValue, the default upper bound and
        // the default lower bound of Kilometer(0.0) share one unit.
        val maxDistance = tripRepository.getDataDescription().maxDistance.toKilometer()
        return ModifierViewRepresentation.TripDistance(
            maxValue = maxDistance,
            from = distanceFilter?.from ?: Kilometer(0.0),
            to = distanceFilter?.to ?: maxDistance,
        )
    }

    private fun createDurationRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation.Simple {
        // Duration and length sorts both use isDefault = true and are selected only when an
        // applied modifier equals that instance.
        val duration = ItemModifier.Sort.Duration(isDefault = true)
        return ModifierViewRepresentation.Simple(
            isSelected = modifiers.contains(duration),
            labelRes = R.string.sort_by_duration,
            modifier = duration,
        )
    }

    private fun createLengthRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation.Simple {
        val lenght = ItemModifier.Sort.Length(isDefault = true)
        return ModifierViewRepresentation.Simple(
            isSelected = modifiers.contains(lenght),
            labelRes = R.string.sort_by_length,
            modifier = lenght,
        )
    }
}
