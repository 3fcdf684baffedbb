/*
 * Turns adding or removing an item from favourites into a view state where only isInFavourites
 * changes and everything else is copied from the last state.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class FavouritesViewResult : ViewResult<FavouritesViewState> {

    object Added : FavouritesViewResult() {
        override fun toViewState(lastState: FavouritesViewState) = lastState.copy(isInFavourites = true)
    }

    object Removed : FavouritesViewResult() {
        override fun toViewState(lastState: FavouritesViewState) = lastState.copy(isInFavourites = false)
    }
}
