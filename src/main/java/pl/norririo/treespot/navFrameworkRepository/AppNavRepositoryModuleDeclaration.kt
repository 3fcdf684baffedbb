/*
 * Registers the data-layer repositories, loaders and storages with a Koin module so the rest of
 * the app can resolve them by interface. Most entries are singletons that Koin builds lazily on
 * first request, resolving constructor arguments by type from the same container with get(), so
 * the order of declarations does not matter. The only runtime choice is the styled-segments
 * implementation, which follows the configured router type. Two factory entries expose
 * application-wide values, the controlled router and the router type, so they can be injected like
 * any other dependency.
 */
package pl.norririo.treespot.navFrameworkRepository

import org.koin.core.module.Module
import org.koin.dsl.bind
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.navFrameworkRepository.article.SqlArticleRepository
import pl.norririo.treespot.navFrameworkRepository.category.CategoryBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.favourites.TreespotFavouritesRepository
import pl.norririo.treespot.navFrameworkRepository.item.EventBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.PlaceBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.PlaceDetailBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.TripBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.TripDetailBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.location.SqlLocationRepository
import pl.norririo.treespot.navFrameworkRepository.modifier.TreespotModifierRepresentationRepository
import pl.norririo.treespot.navFrameworkRepository.multimedia.SqlItemMultimediaRepository
import pl.norririo.treespot.navFrameworkRepository.news.NewsApi
import pl.norririo.treespot.navFrameworkRepository.news.NewsBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.parameter.CachedParameterStorage
import pl.norririo.treespot.navFrameworkRepository.parameter.SqlParameterRepository
import pl.norririo.treespot.navFrameworkRepository.segment.DatabaseStyledSegmentsRepository
import pl.norririo.treespot.navFrameworkRepository.segment.GpxStyledSegmentsRepository
import pl.norririo.treespot.navFrameworkRepository.segment.tags.SqlRouteSegmentTagRepository
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tag.CachedRouteSegmentTagStorage
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue.CachedRouteSegmentTagValueStorage
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue.RouteSegmentTagValueStorage
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * Implemented as a function of Module, so a caller applies it by invoking the object on a module,
 * for example inside a module { } block or as a lambda passed to one.
 */
internal object AppNavRepositoryModuleDeclaration :
    (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            // Each bind adds the interface as an extra lookup type, so get<CategoryRepository>()
            // returns this same singleton instead of failing for lack of a definition.
            single { CategoryBridgeRepository() } bind CategoryRepository::class
            single { EventBridgeRepository() } bind EventRepository::class
            single { PlaceBridgeRepository() } bind PlaceRepository::class
            // Registered under its own type only, so it can be resolved only by requesting that
            // concrete type.
            single { NewsApi() }
            single { NewsBridgeRepository(get()) } bind NewsRepository::class
            single { PlaceDetailBridgeRepository() } bind PlaceDetailRepository::class
            single { TripBridgeRepository() } bind TripRepository::class
            // The three get() calls are resolved by parameter type when the repository is first
            // requested, and each must have a definition here or in another loaded module.
            single { TripDetailBridgeRepository(get(), get(), get()) } bind TripDetailRepository::class
            single { TreespotModifierRepresentationRepository() } bind ModifierRepresentationRepository::class
            single { TreespotFavouritesRepository() } bind FavouritesRepository::class
            // The interface is bound to this one loader instance, so every consumer asking for the
            // interface shares it.
            single { SimpleDatabaseLoader(get()) } bind SimpleLoader::class
            single { SqlItemMultimediaRepository(get()) } bind ItemMultimediaRepository::class
            single { SqlArticleRepository(get()) } bind ArticleRepository::class
            single { SqlLocationRepository(get()) } bind LocationRepository::class
            single { SqlParameterRepository(get(), get()) } bind ParameterRepository::class
            single { CachedParameterStorage(get()) } bind ParameterStorage::class
            // The router type is read when Koin first creates this singleton, not when the module
            // is loaded, and a later change to the settings does not replace the instance already
            // built.
            single<StyledSegmentsRepository> {
                // The segment source depends on the router configured for the database
                when (TreespotApplication.settings.databaseSettings.routerSettings.routerType) {
                    // A navigation router gets the database-backed implementation, which needs
                    // four dependencies resolved by type.
                    RouterType.NAVIGATION -> DatabaseStyledSegmentsRepository(get(), get(), get(), get())
                    // A GPX router gets the GPX-backed implementation with two dependencies.
                    RouterType.GPX -> GpxStyledSegmentsRepository(get(), get())
                    // With no router configured, any request for the styled-segments repository
                    // throws, so consumers must not resolve it in that configuration.
                    RouterType.NONE -> throw IllegalArgumentException()
                }
            } bind StyledSegmentsRepository::class
            // As a factory, this reads the application's current router on every injection rather
            // than caching the first value.
            factory<ControlledRouter> { TreespotApplication.controlledRouter }
            // Each injection re-reads the settings, so code resolving RouterType sees the current
            // configuration, unlike the singleton built at 70.
            factory<RouterType> { TreespotApplication.settings.databaseSettings.routerSettings.routerType }
            single { CachedRouteSegmentTagStorage(get()) } bind RouteSegmentTagStorage::class
            single { CachedRouteSegmentTagValueStorage(get()) } bind RouteSegmentTagValueStorage::class
            // Its three constructor arguments are resolved by type when it is first requested,
            // possibly including the cached storages registered just above.
            single { SqlRouteSegmentTagRepository(get(), get(), get()) } bind RouteSegmentTagRepository::class
        }
    }
}
