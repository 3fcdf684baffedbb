/*
 * Singleton settings that the framework reads for this app: it plugs in the WebView and database
 * settings objects, a placeholder image, an audio marker icon and the intro activity class.
 */
package pl.norririo.treespot.cieszyn

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.cieszyn.newIntro.AppActivity
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

object ApplicationSettings : AbstractApplicationSettings() {
    override val webViewSettings: BaseWebViewSettings = WebViewSettings
    override val databaseSettings: AbstractDatabaseSettings = DatabaseSettings

    /**
     * A map position paired with a float, handed to the base class for the camera setup.
     */
    override val baseCameraUpdateIngredients = LatLng(50.056911, 19.932790) to 6f
    override val placeHolderDrawable: Int = R.drawable.no_photo
    override val menuDefaultDirection: Int = 1
    override val audioMarkerIcon: AudioMarkerIcon = AudioMarkerIcon.Icon(R.drawable.marker_audio_icon)
    override val introActivityClass: Class<*> = AppActivity::class.java
}
