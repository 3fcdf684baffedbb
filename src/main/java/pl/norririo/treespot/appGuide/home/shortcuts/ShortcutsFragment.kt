/*
 * Fills the home shortcut row with six fixed entries, in this order: places, routes, outdoor
 * games, about the region, map and favourites. Each Shortcut pairs a string resource and a
 * drawable icon with a lambda that forwards to the matching ShortcutsPort method. Each one is
 * wrapped in a ShortcutView and appended to shortcut_layout.
 */
package pl.norririo.treespot.appGuide.home.shortcuts

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.shortcut.Shortcut
import pl.norririo.treespot.appGuideUi.shortcut.ShortcutView

class ShortcutsFragment : Fragment(R.layout.fragment_shortcuts) {

    /**
     * Resolved by ParentFragmentDelegate. The shortcut lambdas read this property only when they
     * run, not while the list is built.
     */
    private val shortcutsPort: ShortcutsPort by ParentFragmentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shortcuts = mutableListOf<Shortcut>()

        shortcuts += Shortcut(R.string.places, Photo.Resource(R.drawable.ic_places)) {
            shortcutsPort.openPlaces()
        }


        shortcuts += Shortcut(R.string.routes, Photo.Resource(R.drawable.ic_trips)) {
            shortcutsPort.openTrips()
        }

        shortcuts += Shortcut(R.string.outdoor_games, Photo.Resource(R.drawable.ic_quests)) {
            shortcutsPort.showQuests()
        }

        shortcuts += Shortcut(R.string.about_the_region, Photo.Resource(R.drawable.ic_region)) {
            shortcutsPort.showAboutRegion()
        }

        shortcuts += Shortcut(R.string.map, Photo.Resource(R.drawable.ic_map)) {
            shortcutsPort.showMap()
        }

        shortcuts += Shortcut(R.string.favourite, Photo.Resource(R.drawable.ic_favourites)) {
            shortcutsPort.showFavourites()
        }

        // Views are appended in list order, so reordering the additions above reorders the row.
        shortcuts.map {
            ShortcutView(requireContext(), it)
        }.forEach {
            requireView().findViewById<LinearLayout>(R.id.shortcut_layout).addView(it)
        }
    }


}
