/*
 * Web view activity whose content fragment is replaced by the base about-app fragment, while it
 * keeps the parent's title handling.
 */
package pl.norririo.treespot.application_settings.aboutApp

import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.guide.defaultScreenImplementation.aboutApp.BaseAboutAppFragment

open class AboutAppActivity : WebViewActivity() {

	override var dataFragment: AbstractPostFragment = BaseAboutAppFragment()

}
