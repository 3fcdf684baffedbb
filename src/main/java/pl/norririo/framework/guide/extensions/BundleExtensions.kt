/*
 * Stores and reads a page slug under one private Bundle key.
 */
package pl.norririo.framework.guide.extensions

import android.os.Bundle

private const val SLUG_KEY = "pl.norririo.framework.guide.SLUG"

fun Bundle.putSlug(slug: String): Bundle = apply { putString(SLUG_KEY, slug) }

fun Bundle.getSlug(): String? = getString(SLUG_KEY)
