/*
 * Converts dp to pixels from display density for Context, View and Fragment, plus a Fragment
 * colour lookup and a short toast.
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Truncates toward zero: 10 dp at density 2.625 is 26.25, giving 26 px.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

/**
 * requireContext throws IllegalStateException when the fragment is not attached.
 */
fun Fragment.dip(value: Int): Int = requireContext().dip(value)

fun Fragment.loadColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
