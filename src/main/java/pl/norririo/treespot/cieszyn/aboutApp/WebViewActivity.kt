/*
 * Hosts a WebViewBaseFragment inside the core activity. Before the base setup runs, it pushes a
 * title from the launching intent's extras into titleProvider. Subclasses override dataFragment to
 * show other content.
 */
package pl.norririo.treespot.cieszyn.aboutApp

import android.os.Bundle
import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.library.android_utils_library.getTitle
import pl.norririo.treespot.application_core.BaseCoreActivity

open class WebViewActivity: BaseCoreActivity(){

    override var dataFragment: AbstractPostFragment = WebViewBaseFragment()
    override val titleProvider: RxRelay<String> = RxRelay()

    override fun onCreate(savedInstanceState: Bundle?) {
        // With no extras, or with an empty title, nothing is pushed and the relay stays empty.
        intent.extras?.also { bundle ->
            bundle.getTitle()
                .takeIf { it.isNotEmpty() }
                ?.also { titleProvider.pushToRelay(it) }
        }
        // Runs after the push, so the title is already in the relay when the base class setup
        // starts.
        super.onCreate(savedInstanceState)
    }
}
