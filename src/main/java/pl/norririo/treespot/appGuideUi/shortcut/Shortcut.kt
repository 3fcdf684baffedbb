package pl.norririo.treespot.appGuideUi.shortcut

import androidx.annotation.StringRes

import pl.norririo.library.photo_utils_library.Photo

/**
 * One entry of the home screen's shortcut row: its title, its icon and what a click does.
 */
class Shortcut(@StringRes val titleRes: Int, val icon: Photo, val onClick: () -> Unit)
