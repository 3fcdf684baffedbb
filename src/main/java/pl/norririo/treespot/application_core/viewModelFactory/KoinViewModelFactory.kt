/*
 * Lets a `ViewModelProvider` create view models by looking up the requested class in the global
 * Koin container.
 */
package pl.norririo.treespot.application_core.viewModelFactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.context.GlobalContext

object KoinViewModelFactory : ViewModelProvider.Factory {

	override fun <T : ViewModel> create(modelClass: Class<T>): T =
		GlobalContext.get().get(modelClass.kotlin)
}
