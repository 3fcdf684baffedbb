/*
 * A color given as one ARGB int (Single) or a pair of them (Double); fromResource resolves a color
 * resource without a theme and always yields Single.
 */
package pl.norririo.framework.core.color

import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

sealed class ColorValue {

    data class Single(@ColorInt val color: Int) : ColorValue()

    data class Double(@ColorInt val firstColor: Int, @ColorInt val secondColor: Int) : ColorValue()

    companion object {
        fun fromResource(@ColorRes colorRes: Int, resources: Resources): ColorValue =
            Single(ResourcesCompat.getColor(resources, colorRes, null))
    }
}
