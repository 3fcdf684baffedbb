/*
 * Abstract activity base over AbstractBaseAppActivity whose inflater comes from the application's
 * CoreInflater provider and is created lazily on first use.
 */
package pl.norririo.treespot.application_core

import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core_treespot_framework.base.AbstractBaseAppActivity
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

abstract class BaseCoreActivity : AbstractBaseAppActivity() {

	/**
	 * The cast requires the running Application to be a TreespotApplication; otherwise first
	 * access throws ClassCastException.
	 */
	override val inflater: CoreInflater by lazy { (application as TreespotApplication).getCoreInflaterProvider(this) }

}
