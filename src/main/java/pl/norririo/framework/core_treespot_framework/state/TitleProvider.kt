/*
 * Builds a title relay that has already been pushed the text of a string resource, looked up
 * through TreespotApplication when the relay is made.
 */
package pl.norririo.framework.core_treespot_framework.state

import androidx.annotation.StringRes
import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

object TitleProvider {

    fun withSimple(@StringRes titleId: Int): RxRelay<String> =
        RxRelay<String>().apply { pushToRelay(TreespotApplication.getString(titleId)) }
}
