/*
 * Reuses WebViewActivity's title handling and startup, and only swaps in BaseAboutAppFragment as
 * the screen's data fragment.
 */
package pl.norririo.treespot.cieszyn.aboutApp

import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.guide.defaultScreenImplementation.aboutApp.BaseAboutAppFragment

class AboutAppActivity: WebViewActivity(){

    override var dataFragment: AbstractPostFragment = BaseAboutAppFragment()
}
