package pl.norririo.framework.core.color

import androidx.annotation.ColorInt

/**
 * A colour as an ARGB int.
 */
data class IntegerColor(@ColorInt val colorValue: Int)
