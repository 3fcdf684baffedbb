/*
 * Lets the user pick a map area for offline download. A cutter fragment shows the map, and each
 * time its corners change the activity estimates the download size and rebinds the download
 * button. Pressing the button queues a map download task with the chosen bounds on a background
 * executor and closes the screen.
 */
package pl.norririo.treespot.application_settings.map_area

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import library.admistad.pl.map_library.MapCutter.CutterFragment

import org.koin.android.ext.android.inject

import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.base.AbstractBaseActivity
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.map.MapAreaUtils
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_settings.R

class MapAreaActivity : AbstractBaseActivity(), CutterFragment.CallBack {

	override val layoutId = R.layout.activity_map_area
	/**
	 * A plain CoreInflater is used here rather than the application's provider.
	 */
	override val inflater: CoreInflater by lazy { CoreInflater(this) }
	private val backgroundTaskExecutor: BackgroundTaskExecutor by inject()


	override fun onCoordinatesChanged(nw: LatLng, se: LatLng, ne: LatLng, sw: LatLng) {
		// Zoom levels 14 down to 7 bound the size estimate.
		val zoomMax = 14
		val zoomMin = 7
		val estimated = MapAreaUtils.calculateSizeOfMap(zoomMax, zoomMin, sw, ne)
		// Only values above 2048 are shown in MB after division by 1024, so 2048 itself stays
		// "2048 kB".
		val estimatedStingSize =
			if (estimated > 2048) {
				"${estimated / 1024} MB"
			} else {
				"$estimated kB"
			}

		findViewById<TextView>(R.id.estimated_size).text = estimatedStingSize
		// The handler is registered again on every corner change, so it uses the latest sw and ne.
		findViewById<Button>(R.id.download).onClick {

			val bundle = Bundle()
			// LatLngBounds takes the south-west corner first and then the north-east corner.
			bundle.putParcelable("offlineMapsBounds", LatLngBounds(sw, ne))
			bundle.putServiceTask(TreespotTaskConstants.DOWNLOAD_MAP_TASK)

			backgroundTaskExecutor.execute(bundle)

			// The screen closes straight after queuing and does not wait for the download.
			finish()
		}

	}

	override fun onCameraZoomChanged(zoom: Float) {

	}

	override fun onCreate(savedInstanceState: Bundle?) {

		super.onCreate(savedInstanceState)
		// This runs only on a fresh start, because after recreation the fragment manager restores
		// the existing cutter, and replacing it would lose its state.
		if (savedInstanceState == null) {


			val baseCameraUpdateIngredients = TreespotApplication.settings.baseCameraUpdateIngredients

			// The map starts at the coordinates of the first settings camera ingredient, at zoom
			// 10, with no square drawn.
			val fragment = CutterFragment.Builder(baseCameraUpdateIngredients.first.latitude, baseCameraUpdateIngredients.first.longitude)
				.drawSquareOnMap(CutterFragment.Drawing.NONE)
				.tintOnDrawable(R.color.colorPrimary)
				.mapZoom(10)
				.drawable(R.drawable.map_area_frame)
				.build()
			supportFragmentManager.beginTransaction()
				.replace(R.id.map_frame, fragment)
				.commit()
		}
	}

}
