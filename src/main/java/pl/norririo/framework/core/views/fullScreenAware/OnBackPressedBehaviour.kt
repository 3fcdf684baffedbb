package pl.norririo.framework.core.views.fullScreenAware

/**
 * What a back press does on a screen with a sliding panel.
 */
enum class OnBackPressedBehaviour {
    /**
     * A visible panel is collapsed first; a press with no visible panel is handled as usual.
     */
    HIDE_SLIDING_PANEL,

    /**
     * Handled as usual, whatever the panel shows.
     */
    DEFAULT_BEHAVIOUR
}
