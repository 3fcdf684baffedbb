/*
 * Bundles a shortcut's title string resource, icon photo and click action for ShortcutView.
 */
package pl.norririo.treespot.appGuideUi.shortcut

import androidx.annotation.StringRes

import pl.norririo.library.photo_utils_library.Photo

class Shortcut(@StringRes val titleRes: Int, val icon: Photo, val onClick: () -> Unit)
