/*
 * Registers the guide screens' view models with Koin, each built from dependencies that get()
 * resolves by type, plus one SuspendPermissions instance. It fills a Module passed to it, so it
 * serves as a Koin module declaration.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import pl.norririo.treespot.appGuide.article.list.ArticleListViewModel
import pl.norririo.treespot.appGuide.event.detail.EventDetailViewModel
import pl.norririo.treespot.appGuide.event.list.EventListViewModel
import pl.norririo.treespot.appGuide.event.modifier.EventModifiersViewModel
import pl.norririo.treespot.appGuide.favourites.FavouritesViewModel
import pl.norririo.treespot.appGuide.map.CumulativeMapViewModel
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.appGuide.place.list.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.appGuide.trip.list.modifier.TripModifiersViewModel
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel

/** Needs the repositories of AppNavRepositoryModule. */
object GuideModuleDeclaration : (Module) -> Unit {

    override fun invoke(module: Module) {
        with(module) {
            // Each viewModel definition creates an instance per ViewModel owner, resolving its
            // arguments at creation.
            viewModel { PlaceListViewModel(get()) }
            viewModel { PlaceModifiersViewModel(get()) }
            viewModel { PlaceDetailViewModel(get(), get()) }
            viewModel { ArticleListViewModel(get()) }
            viewModel { FavouritesViewModel(get(), get()) }
            // Made at Koin's start, so it has seen the resumed activity before a permission is asked.
            single(createdAtStart = true) { SuspendPermissions(androidContext()) }
            viewModel { TripListViewModel(get()) }
            viewModel { TripModifiersViewModel(get()) }
            viewModel { TripDetailFeatureViewModel(get(), get(), get(), get()) }
            viewModel { EventListViewModel(get()) }
            viewModel { EventModifiersViewModel(get()) }
            viewModel { EventDetailViewModel(get()) }
            // Takes the place, trip and styled-segment repositories, in constructor order.
            viewModel { CumulativeMapViewModel(get(), get(), get()) }
        }
    }
}
