/*
 * Activity that shows a web view fragment and publishes an optional title from the launch intent
 * through a relay.
 */
package pl.norririo.treespot.application_settings.aboutApp

import android.os.Bundle

import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.library.android_utils_library.title
import pl.norririo.treespot.application_core.BaseCoreActivity

open class WebViewActivity : BaseCoreActivity() {

	override val titleProvider = RxRelay<String>()
	override var dataFragment: AbstractPostFragment = WebViewBaseFragment()

	override fun onCreate(savedInstanceState: Bundle?) {
		intent.extras?.let{
			val title = it.title
			// An empty title is skipped, so nothing is pushed and the relay keeps no value.
			if (title.isNotEmpty())
				titleProvider.pushToRelay(title)
		}
		// The push happens before super.onCreate, so the value is already in the relay during base
		// setup.
		super.onCreate(savedInstanceState)
	}
}
