package pl.norririo.treespot.coretreespotbridge.settings

/**
 * The font an app's web views show their HTML in.
 */
abstract class BaseWebViewSettings {
    /**
     * The CSS font family name.
     */
    abstract val WEB_VIEW_FONT: String

    /**
     * Address of the font file, e.g. "file:///android_res/font/name.ttf".
     */
    abstract val WEB_VIEW_FONT_PATH: String

    /**
     * A CSS size, e.g. "14px".
     */
    abstract val WEB_VIEW_FONT_SIZE: String
}
