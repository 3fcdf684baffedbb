/*
 * Lets callers obtain the app's `AppNavigation` from whichever object implements this interface.
 */
package pl.norririo.treespot.application_core.app

interface AppNavigationProvider {

	val appNavigation: AppNavigation
}
