package pl.norririo.treespot.coretreespotbridge.settings

abstract class BaseWebViewSettings {
    /** The CSS font family name. */
    abstract val WEB_VIEW_FONT: String

    /** As "file:///android_res/font/name.ttf". */
    abstract val WEB_VIEW_FONT_PATH: String

    /** A CSS size, as "14px". */
    abstract val WEB_VIEW_FONT_SIZE: String
}
