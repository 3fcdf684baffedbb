/*
 * The per-app configuration an application returns from TreespotApplication.appSettings, which is
 * then published as TreespotApplication.settings. It covers web view and database settings, where
 * maps open, placeholder and audio marker images, and the screen after the splash. Menu direction
 * and photo size have overridable defaults.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

abstract class AbstractApplicationSettings {

    abstract val webViewSettings: BaseWebViewSettings

    abstract val databaseSettings: AbstractDatabaseSettings

    /** Where maps open: the camera target and its zoom. */
    abstract val baseCameraUpdateIngredients: Pair<LatLng, Float>

    @get:DrawableRes
    abstract val placeHolderDrawable: Int

    open val menuDefaultDirection: Int = 1

    abstract val audioMarkerIcon: AudioMarkerIcon

    /** The screen the app opens after the splash. */
    abstract val introActivityClass: Class<*>

    open val defaultPhotoSize: ImageSize = ImageSize.XXLARGE
}
