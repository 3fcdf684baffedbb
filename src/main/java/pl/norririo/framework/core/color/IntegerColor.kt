/*
 * Wraps one ARGB color int so it compares by value.
 */
package pl.norririo.framework.core.color

import androidx.annotation.ColorInt

data class IntegerColor(@ColorInt val colorValue: Int)
