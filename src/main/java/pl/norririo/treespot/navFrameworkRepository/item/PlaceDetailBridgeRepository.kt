/*
 * Builds a PlaceDetail in two stages on the IO dispatcher. First, one query reads the item's full
 * columns and planner flag into a detail with empty lists. Then related trips, multimedia and
 * categories are read from their own repositories and copied in. It creates those repositories
 * itself, and the multimedia one shares its loader.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.navFrameworkRepository.category.CategoryBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.multimedia.SqlItemMultimediaRepository
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class PlaceDetailBridgeRepository : PlaceDetailRepository {

    private val loader: SimpleLoader = SimpleDatabaseLoader(TreespotDatabaseManager)

    /**
     * Created here rather than injected, so these are separate instances from the Koin singles
     * bound to the same interfaces.
     */
    private val tripRepository = TripBridgeRepository()

    private val multimediaRepository = SqlItemMultimediaRepository(loader)

    private val categoryRepository = CategoryBridgeRepository()

    /** @throws NoSuchElementException when no item has [id]. */
    override suspend fun getPlaceDetail(id: ItemId): PlaceDetail = withContext(DispatcherProvider.IO) {
        val sql = ItemSqlBuilder()
            .withAllForItem()
            .withIsInPlanner()
            .filterById { equal(id.rawValue) }
            .buildSql()

        // Read first, so nothing else is loaded for a missing place.
        val detail = loader.loadItems(sql) {
            // isInFavourites comes from the row's is_in_planner column; a missing parent_id column
            // gives ItemId(0).
            PlaceDetail(
                place = toPlace(),
                parentId = parent,
                description = HtmlDescription(htmlDescription),
                relatedTrips = emptyList(),
                multimedia = emptyList(),
                categories = emptyList(),
                isInFavourites = inPlanner,
            )
        }.firstOrNull() ?: throw NoSuchElementException("No place ${id.rawValue}")

        // The three reads run one after another, not in parallel, and a failure in any of them
        // propagates, so no detail is returned.
        detail.copy(
            relatedTrips = tripRepository.getTripsRelatedTo(id),
            multimedia = multimediaRepository.get(id),
            categories = categoryRepository.getCategoriesOf(id),
        )
    }
}
