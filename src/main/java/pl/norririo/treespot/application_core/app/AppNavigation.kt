/*
 * Contract for moving between the main screens, opening a report for an item id, and opening the
 * QR camera.
 */
package pl.norririo.treespot.application_core.app

interface AppNavigation {

	fun toMapController()
	fun toFavouritesController()
	fun toQuestsController()
	fun toHomeController()
	fun toSettingsController()
	fun openReportFix(itemId: Int)
	fun openQrCamera()

}
