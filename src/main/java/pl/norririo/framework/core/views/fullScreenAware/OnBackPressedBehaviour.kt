package pl.norririo.framework.core.views.fullScreenAware

enum class OnBackPressedBehaviour {
    /** A visible panel is collapsed first; otherwise the press is handled as usual. */
    HIDE_SLIDING_PANEL,

    DEFAULT_BEHAVIOUR
}
