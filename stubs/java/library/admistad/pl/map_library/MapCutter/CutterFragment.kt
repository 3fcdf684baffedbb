// Stand-in for the map area picker of the admistad map library (library.admistad.pl.map_library),
// which can't be had: shows the frame drawable and picks the area of one map tile around its centre.
package library.admistad.pl.map_library.MapCutter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import kotlin.math.cos

class CutterFragment : Fragment() {

    interface CallBack {
        fun onCoordinatesChanged(nw: LatLng, se: LatLng, ne: LatLng, sw: LatLng)
        fun onCameraZoomChanged(zoom: Float)
    }

    enum class Drawing { NONE }

    class Builder(private val latitude: Double, private val longitude: Double) {

        private val arguments = Bundle()

        fun drawSquareOnMap(drawing: Drawing) = apply { arguments.putString(DRAWING, drawing.name) }

        fun tintOnDrawable(colorRes: Int) = apply { arguments.putInt(TINT, colorRes) }

        fun mapZoom(zoom: Int) = apply { arguments.putInt(ZOOM, zoom) }

        fun drawable(drawableRes: Int) = apply { arguments.putInt(DRAWABLE, drawableRes) }

        fun build() = CutterFragment().apply {
            arguments = this@Builder.arguments.apply {
                putDouble(LATITUDE, latitude)
                putDouble(LONGITUDE, longitude)
            }
        }
    }

    private var callBack: CallBack? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callBack = parentFragment as? CallBack ?: context as? CallBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        return ImageView(requireContext()).apply {
            arguments.getInt(DRAWABLE).takeIf { it != 0 }?.let { setImageResource(it) }
            arguments.getInt(TINT).takeIf { it != 0 }?.let { setColorFilter(ContextCompat.getColor(context, it)) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val zoom = arguments.getInt(ZOOM, 10)
        val latitude = arguments.getDouble(LATITUDE)
        val longitude = arguments.getDouble(LONGITUDE)
        val halfWidth = 180.0 / (1 shl zoom)
        val halfHeight = halfWidth * cos(Math.toRadians(latitude))
        callBack?.onCameraZoomChanged(zoom.toFloat())
        callBack?.onCoordinatesChanged(
            nw = LatLng(latitude + halfHeight, longitude - halfWidth),
            se = LatLng(latitude - halfHeight, longitude + halfWidth),
            ne = LatLng(latitude + halfHeight, longitude + halfWidth),
            sw = LatLng(latitude - halfHeight, longitude - halfWidth)
        )
    }

    override fun onDetach() {
        callBack = null
        super.onDetach()
    }

    private companion object {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ZOOM = "zoom"
        const val DRAWING = "drawing"
        const val TINT = "tint"
        const val DRAWABLE = "drawable"
    }
}
