/*
 * Presents the planner as a favourites store. Each check, add and remove is passed to
 * `PlannerRepository` with the planner type fixed to `REGULAR_TREESPOT`. Each call runs on the
 * dispatcher named IO, so callers can suspend while the database work is done.
 */
package pl.norririo.treespot.navFrameworkRepository.favourites

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.repository.PlannerRepository
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class TreespotFavouritesRepository : FavouritesRepository {

    /**
     * The instance is created with the repository and shared by all three methods.
     */
    private val repository = PlannerRepository()

    override suspend fun isInFavourites(id: Int): Boolean {
        return withContext(DispatcherProvider.IO) {
            repository.simpleIsInPlanner(id, PlannerType.REGULAR_TREESPOT)
        }
    }

    override suspend fun add(id: Int) {
        return withContext(DispatcherProvider.IO) {
            repository.addToPlanner(id, PlannerType.REGULAR_TREESPOT)
        }
    }

    override suspend fun remove(id: Int) {
        return withContext(DispatcherProvider.IO) {
            repository.removeFromPlanner(id, PlannerType.REGULAR_TREESPOT)
        }
    }
}
