/*
 * Holds whether the shown item is currently in the user's favourites.
 */
package pl.norririo.treespot.appGuide.favourites.widget

data class FavouritesViewState(val isInFavourites: Boolean = false)
