/*
 * Turns item modifiers into SQL by applying each one to the given ItemSqlBuilder in list order,
 * then building once. Neutral values add nothing, and modifiers the when statement does not match,
 * such as Name, Distance sorting by user location and Sort.UserLocation, have no effect here.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

object SqlItemModifierCreator {

    /**
     * List order decides the order in which sorts reach the builder.
     */
    fun createSql(builder: ItemSqlBuilder, modifiers: List<ItemModifier>): RawSql {
        modifiers.forEach { modifier -> builder.apply(modifier) }
        return builder.buildSql()
    }

    private fun ItemSqlBuilder.apply(modifier: ItemModifier) {
        when (modifier) {
            is ItemModifier.Id -> filterById { equal(modifier.itemId.rawValue) }
            is ItemModifier.Recommended -> filterByRecommended { equal(modifier.isRecommended) }
            is ItemModifier.WithPublicCategory -> if (modifier.isPublic) filterByPublicCategory { equal(true) }
            is ItemModifier.Favourites -> filterByIsInPlanner()
            is ItemModifier.Category -> if (modifier.categories.isNotEmpty()) {
                filterByCategories { FilterOption.IN(it, modifier.categories) }
            }
            is ItemModifier.Difficulty -> if (modifier.difficulty != TripDifficulty.UNDEFINED) {
                filterByTripDifficulty { equal(modifier.difficulty.value) }
            }
            is ItemModifier.Distance -> if (modifier.from != null || modifier.to != null) {
                filterByTripDistance {
                    // An open bound is widened, so from null and to 5 km gives BETWEEN 0.0 and
                    // 5.0.
                    FilterOption.BETWEEN(it, modifier.from?.value ?: 0.0, modifier.to?.value ?: Double.MAX_VALUE)
                }
            }
            is ItemModifier.Sort.Weight -> sortByWeight { SortOption.DESC(it) }
            is ItemModifier.Sort.Name -> sortByName { SortOption.ASC(it) }
            is ItemModifier.Sort.Duration -> sortByTripDuration { SortOption.ASC(it) }
            is ItemModifier.Sort.Length -> sortByTripDistance { SortOption.ASC(it) }
        }
    }
}
