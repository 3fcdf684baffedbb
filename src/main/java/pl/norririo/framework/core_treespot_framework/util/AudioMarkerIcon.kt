package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

/**
 * How the map marks places that have an audio guide.
 */
sealed class AudioMarkerIcon {

    /**
     * Marked with the drawable [iconRes].
     */
    class Icon(@DrawableRes val iconRes: Int) : AudioMarkerIcon()
}
