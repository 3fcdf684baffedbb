/*
 * Icon choices for audio markers; only a drawable resource.
 */
package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

sealed class AudioMarkerIcon {

    class Icon(@DrawableRes val iconRes: Int) : AudioMarkerIcon()
}
