package pl.norririo.framework.core.base

/**
 * A screen part that wants the back press first.
 */
interface OnBackPressedListener {

    /**
     * Returns true when the press was consumed, false to let the activity handle it.
     */
    fun onBackPressed(): Boolean
}
