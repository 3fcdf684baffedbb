/*
 * Abstract activity base over AbstractBaseActivity whose inflater comes from the application's
 * CoreInflater provider and is created lazily on first use.
 */
package pl.norririo.treespot.application_core

import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core_treespot_framework.base.AbstractBaseActivity
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

abstract class BaseTreespotActivity : AbstractBaseActivity() {

	/**
	 * Lazy, so the application is read on first access rather than during construction, when it is
	 * not yet attached.
	 */
	override val inflater: CoreInflater by lazy { (application as TreespotApplication).getCoreInflaterProvider(this) }


}
