/*
 * Navigation actions that ShortcutsFragment calls on its host; HomeFragment implements them.
 */
package pl.norririo.treespot.appGuide.home.shortcuts

interface ShortcutsPort {

    fun openPlaces()

    fun openTrips()

    fun showQrFinder()

    fun showMap()

    fun changeToEventsController()

    fun showFavourites()

    fun showQuests()

    fun showAboutRegion()
}
