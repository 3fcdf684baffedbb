/*
 * Suspending contract that adds, removes and checks favourite items by integer id.
 */
package pl.norririo.treespot.treespotCommon.favourites

interface FavouritesRepository {
    suspend fun add(id: Int)
    suspend fun remove(id: Int)
    suspend fun isInFavourites(id: Int): Boolean
}
