/*
 * Fluent builder for queries on the item table, extended with trip, event, category and planner
 * data. with methods add columns, filter and sort methods add conditions and ordering. Private
 * helpers add each join under a fixed key, and the same key is used by every method that needs
 * that join.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.treespot_database.MaxClause
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlPart

class ItemSqlBuilder : SqlBuilder<ItemSqlBuilder>("item") {

    /** item.type holds CategoryType names. */
    class TypeColumn : Column("item.type") {
        fun isPlace(): FilterOption = equal(PLACE_TYPE)
    }

    fun withSimple(): ItemSqlBuilder =
        withName().select(
            "item.type",
            "item.category_id",
            "item.photo_id",
            "item.latitude",
            "item.longitude",
        )

    fun withAllForItem(): ItemSqlBuilder =
        withSimple()
            .withParentId()
            .withPostalCode()
            .withCity()
            .select("item.weight", "item.recommended", "item_translation.description")

    fun withParentId(): ItemSqlBuilder = select("item.parent_id")

    fun withPostalCode(): ItemSqlBuilder = select("item.postal_code")

    fun withCity(): ItemSqlBuilder = select("item.city")

    /** Distance in km, durations in minutes; NULL for other types. */
    fun withTripAttributes(): ItemSqlBuilder =
        joinTrip().select("trip.distance", "trip.duration", "trip.reversed_duration", "trip.difficulty")

    /**
     * The LEFT JOIN keeps items with no event row; their dates come back NULL.
     */
    fun withEventAttributes(): ItemSqlBuilder =
        join("event", "LEFT JOIN event ON event.item_id = item.id")
            .select("event.start_date", "event.end_date")

    /**
     * EXISTS keeps one row per item however many planner rows match. The type is bound as a
     * parameter by enum name, the same string PlannerRepository stores.
     */
    fun withIsInPlanner(type: PlannerType = PlannerType.REGULAR_TREESPOT): ItemSqlBuilder =
        select("is_in_planner") {
            SqlPart(
                "EXISTS (SELECT 1 FROM planner WHERE planner.item_id = item.id AND planner.type = ?)" +
                    " AS is_in_planner",
                listOf(type.name)
            )
        }

    /**
     * Both max methods selectAggregate the given clause over the trip join. The MaxClause decides
     * which column is maximised, and its alias is used to read the value back.
     */
    fun withMaxTripDistance(maxClause: MaxClause): ItemSqlBuilder =
        joinTrip().selectAggregate(maxClause.sql)

    fun withMaxTripDuration(maxClause: MaxClause): ItemSqlBuilder =
        joinTrip().selectAggregate(maxClause.sql)

    fun filterById(option: Column.(Column) -> FilterOption): ItemSqlBuilder =
        filter(Column("item.id"), option)

    fun filterByType(option: TypeColumn.(TypeColumn) -> FilterOption): ItemSqlBuilder =
        filter(TypeColumn(), option)

    /**
     * Inner join on trip_has_item: only items linked to the trip remain, one row per link.
     */
    fun filterByTripId(option: Column.(Column) -> FilterOption): ItemSqlBuilder =
        joinTripPlaces().filter(Column("trip_has_item.trip_id"), option)

    /** Orders trip places by their distance from the trip start; use with [filterByTripId]. */
    fun sortTripPlacesByDistance(option: (Column) -> SortOption): ItemSqlBuilder =
        joinTripPlaces().sort(Column("trip_has_item.distance"), option)

    /**
     * Joins trip_has_item as trip_object on trip_id, the reverse of filterByTripId. The item here
     * is the trip, and only trips that contain the given item remain.
     */
    fun filterTripsByObjectId(option: Column.(Column) -> FilterOption): ItemSqlBuilder =
        join("trip_object", "JOIN trip_has_item AS trip_object ON trip_object.trip_id = item.id")
            .filter(Column("trip_object.item_id"), option)

    fun filterByRecommended(option: Column.(Column) -> FilterOption): ItemSqlBuilder =
        filter(Column("item.recommended"), option)

    /**
     * Inner join on item_has_category; an item in several matching categories can appear once per
     * match.
     */
    fun filterByCategories(option: Column.(Column) -> FilterOption): ItemSqlBuilder =
        joinItemCategories().filter(Column("item_has_category.category_id"), option)

    /**
     * Uses the same item_has_category join key as filterByCategories, then joins category as
     * item_category to test is_public.
     */
    fun filterByPublicCategory(option: Column.(Column) -> FilterOption): ItemSqlBuilder =
        joinItemCategories()
            .join("item_category", "JOIN category AS item_category ON item_category.id = item_has_category.category_id")
            .filter(Column("item_category.is_public"), option)

    /**
     * An IN subquery under the where key planner keeps only items with a planner row of that type,
     * without adding rows.
     */
    fun filterByIsInPlanner(type: PlannerType = PlannerType.REGULAR_TREESPOT): ItemSqlBuilder =
        where("planner") {
            SqlPart("item.id IN (SELECT planner.item_id FROM planner WHERE planner.type = ?)", listOf(type.name))
        }

    /**
     * The trip join is a LEFT JOIN, so items without a trip have NULL here, and a NULL fails every
     * comparison.
     */
    fun filterByTripDifficulty(option: Column.(Column) -> FilterOption): ItemSqlBuilder =
        joinTrip().filter(Column("trip.difficulty"), option)

    /** Trip length in kilometres. */
    fun filterByTripDistance(option: Column.(Column) -> FilterOption): ItemSqlBuilder =
        joinTrip().filter(Column("trip.distance"), option)

    fun sortByWeight(option: (Column) -> SortOption): ItemSqlBuilder =
        sort(Column("item.weight"), option)

    /**
     * Adds the translation join itself, so sorting by name works without withSimple.
     */
    fun sortByName(option: (Column) -> SortOption): ItemSqlBuilder =
        withName().sort(Column("item_translation.name"), option)

    fun sortByTripDuration(option: (Column) -> SortOption): ItemSqlBuilder =
        joinTrip().sort(Column("trip.duration"), option)

    fun sortByTripDistance(option: (Column) -> SortOption): ItemSqlBuilder =
        joinTrip().sort(Column("trip.distance"), option)

    private fun withName(): ItemSqlBuilder =
        joinTranslation("item_translation", "item_id").select("item_translation.name")

    /**
     * Items without a trip row stay, with NULL in every trip column.
     */
    private fun joinTrip(): ItemSqlBuilder = join("trip", "LEFT JOIN trip ON trip.item_id = item.id")

    private fun joinTripPlaces(): ItemSqlBuilder =
        join("trip_has_item", "JOIN trip_has_item ON trip_has_item.item_id = item.id")

    private fun joinItemCategories(): ItemSqlBuilder =
        join("item_has_category", "JOIN item_has_category ON item_has_category.item_id = item.id")

    private companion object {
        const val PLACE_TYPE = "PLACE"
    }
}
