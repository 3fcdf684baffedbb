/*
 * Plain-function forms of the dp, colour and text-colour helpers, plus a long-duration toast.
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Delegates to Context.dip, so the result is truncated pixels.
 */
fun dip(context: Context, value: Int): Int = context.dip(value)

fun loadColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun setTextColorResource(textView: TextView, @ColorRes colorRes: Int) = textView.setTextColorResource(colorRes)

fun longToast(context: Context, message: CharSequence) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
