/*
 * WebView font settings: the Rubik regular font, loaded from app resources, at 14px.
 */
package pl.norririo.treespot.cieszyn

import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

object WebViewSettings: BaseWebViewSettings() {
    override val WEB_VIEW_FONT = "Rubik_regular"
    override val WEB_VIEW_FONT_PATH = "file:///android_res/font/rubik_regular.ttf"
    override val WEB_VIEW_FONT_SIZE = "14px"
}
