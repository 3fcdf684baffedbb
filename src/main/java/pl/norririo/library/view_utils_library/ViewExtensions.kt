/*
 * View and TextView helpers for visibility, clicks, colours, HTML text and drawing a view into a
 * bitmap.
 */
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
 * GONE also removes the view from layout, not only from sight.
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
 * Only a plain ColorDrawable background has a readable colour; any other background, or none,
 * reads as transparent.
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
 * Legacy mode separates block elements such as paragraphs with blank lines.
 */
fun TextView.setHtml(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/** The view must have been laid out. */
fun View.toBitmap(): Bitmap {
    // createBitmap throws IllegalArgumentException for a zero width or height, which a view has
    // before layout.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
