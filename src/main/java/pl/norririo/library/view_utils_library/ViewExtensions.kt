package pl.norririo.library.view_utils_library

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

fun View.showView() {
    visibility = View.VISIBLE
}

/**
 * The view is GONE, so it also gives up its space in the layout.
 */
fun View.hideView() {
    visibility = View.GONE
}

fun View.onClick(listener: (View) -> Unit) {
    setOnClickListener { listener(it) }
}

val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/**
 * Reads back a plain color background; any other background reads as transparent.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: Color.TRANSPARENT
    set(value) = setBackgroundColor(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

fun TextView.setTextColorResource(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/**
 * Shows [html] with its tags (bold, links, line breaks, ...) rendered as styled text.
 */
fun TextView.setHtml(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Draws the view at its current size, so it must have been laid out.
 */
fun View.toBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
