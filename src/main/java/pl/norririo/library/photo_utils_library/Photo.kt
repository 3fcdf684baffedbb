/*
 * Describes an image source, a URL or a drawable resource, and turns it into a Glide request. load
 * picks a RequestManager from a Context or View and wraps the request in PhotoRequest, whose
 * builder methods add error and placeholder drawables before loadInto starts the load.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

sealed class Photo {

    abstract val isValid: Boolean

    protected abstract fun createRequest(glide: RequestManager): RequestBuilder<Drawable>

    fun load(context: Context): PhotoRequest = request(Glide.with(context))

    /** Tied to the lifecycle of the screen that shows [view], so the load stops with it. */
    fun load(view: View): PhotoRequest = request(Glide.with(view))

    /**
     * A blank URL or resource id 0 loads a null model, which Glide treats as a failed load, so the
     * error drawable set later still shows.
     */
    private fun request(glide: RequestManager): PhotoRequest =
        PhotoRequest(if (isValid) createRequest(glide) else glide.load(null as String?))

    data class Url(val url: String) : Photo() {

        override val isValid: Boolean
            get() = url.isNotBlank()

        override fun createRequest(glide: RequestManager): RequestBuilder<Drawable> = glide.load(url)
    }

    data class Resource(@DrawableRes val resource: Int) : Photo() {

        override val isValid: Boolean
            get() = resource != 0

        override fun createRequest(glide: RequestManager): RequestBuilder<Drawable> = glide.load(resource)
    }
}

/**
 * Each setter swaps in the builder Glide returns and hands back this same object for chaining;
 * nothing loads until loadInto.
 */
class PhotoRequest internal constructor(private var request: RequestBuilder<Drawable>) {

    fun errorRes(@DrawableRes errorRes: Int): PhotoRequest = apply { request = request.error(errorRes) }

    fun addPlaceholder(@DrawableRes placeholderRes: Int): PhotoRequest =
        apply { request = request.placeholder(placeholderRes) }

    fun loadInto(imageView: ImageView) {
        request.into(imageView)
    }
}
