package pl.norririo.framework.core.base

interface OnBackPressedListener {

    /** True when the press was consumed, false to let the activity handle it. */
    fun onBackPressed(): Boolean
}
