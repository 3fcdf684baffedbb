package pl.norririo.framework.guide.extensions

import android.os.Bundle

private const val SLUG_KEY = "pl.norririo.framework.guide.SLUG"

/**
 * The slug of the page a web view screen shows (WebViewBaseFragment).
 */
fun Bundle.putSlug(slug: String): Bundle = apply { putString(SLUG_KEY, slug) }

/**
 * The stored slug, or null when none was put.
 */
fun Bundle.getSlug(): String? = getString(SLUG_KEY)
