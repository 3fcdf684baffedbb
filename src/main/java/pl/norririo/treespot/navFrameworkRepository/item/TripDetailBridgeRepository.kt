/*
 * Assembles a complete TripDetail for one trip on the IO dispatcher. It combines a legacy trip
 * entity, loaded through an ItemRepository with a TripConverter, with data from three injected
 * repositories. The entity supplies the common Trip fields, the HTML description and the planner
 * flag, and photos come from the framework's multimedia repository. The trace, places and item
 * multimedia come from the injected repositories. The loads run one after another, so an exception
 * from any of them aborts the whole detail.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.guide.converters.TripConverter
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.framework.guide.entities.Trip
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class TripDetailBridgeRepository(
    private val placeRepository: PlaceRepository,
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val styledSegmentsRepository: StyledSegmentsRepository,
): TripDetailRepository {

    /**
     * Its mainRepository also provides the multimedia repository for the photos, so this one
     * instance serves both the trip row and its gallery.
     */
    private val tripDetailRepository = ItemRepository(TripConverter())

    /**
     * placesSql and placesRequestInterferer are passed unchanged to PlaceRepository.getPlaces;
     * this method does not tie them to the trip id.
     */
    override suspend fun getTripDetail(
        id: ItemId,
        placesSql: RawSql,
        placesRequestInterferer: (PrimitivesModifier) -> Unit
    ): TripDetail = withContext(DispatcherProvider.IO) {
        // The entity is kept next to its converted form because toTrip carries neither description
        // nor isInPlanner.
        val trip = loadLegacyTrip(id)
        val commonTrip = trip.toTrip()
        val tripTrace = getTripTrace(id)
        val multimedias = loadMultimedias(id)
        val places = placeRepository.getPlaces(placesSql, placesRequestInterferer)
        val itemMultimedia = itemMultimediaRepository.get(id)

        TripDetail(
            trip = commonTrip,
            description = HtmlDescription(trip.description),
            trace = tripTrace,
            photos = multimedias,
            places = places,
            multimedia = itemMultimedia,
            isInFavourites = trip.isInPlanner,
        )
    }

    /**
     * Selects all item columns plus the trip attributes and the planner flag for one id; if no row
     * matches, !! throws NullPointerException.
     */
    private fun loadLegacyTrip(id: ItemId): Trip {
        val sql = ItemSqlBuilder()
            .withAllForItem()
            .withTripAttributes()
            .withIsInPlanner()
            .filterById { equal(id.rawValue) }
            .buildSql()

        return tripDetailRepository.simpleGetAndConvertItem(sql)!!
    }

    private fun loadMultimedias(id: ItemId): List<PhotoWithDescription> {
        // The builder is passed without calling buildSql, and the item id goes separately to
        // simpleLoadMultimedias; only photo-type rows are kept.
        val sql = MultimediaSqlBuilder()
            .withItemId()
            .withAuthor()
            .withType()
            .withTitle()
            .filterByType { photo() }

        return tripDetailRepository.mainRepository.multimediaRepository
            .simpleLoadMultimedias(id.rawValue, sql)
            .mapToPhotos()
    }

    private fun List<Multimedia>.mapToPhotos(): List<PhotoWithDescription> {
        // Every URL uses the application-wide default photo size, so changing that setting changes
        // all gallery URLs; author and title become the description.
        return map { multimedia ->
            val photo = Photo.Url(multimedia.getUrl(TreespotApplication.settings.defaultPhotoSize))
            val photoDescription = PhotoDescription(
                author = multimedia.author,
                title = multimedia.title,
            )

            PhotoWithDescription(
                photo = photo,
                description = photoDescription
            )
        }
    }

    /**
     * Internal rather than private, so the whole module can use it; segments are filtered by a
     * single ItemModifier.Id.
     */
    internal suspend fun getTripTrace(id: ItemId): List<MapSegment> {
        return styledSegmentsRepository.get(listOf(ItemModifier.Id(id)))
    }

    /**
     * Distance is multiplied by 1000 and truncated, so 0.75 becomes Meter(750); difficulty is
     * resolved through TripDifficulty.fromInt.
     */
    private fun Trip.toTrip(): pl.norririo.treespot.guideCommon.trip.Trip {
        return pl.norririo.treespot.guideCommon.trip.Trip(
            id = ItemId(id),
            position = BaseLatLngAlt(latitude, longitude),
            name = name,
            categoryId = categoryId,
            pictureId = photoId,
            distance = Meter((distance * 1000).toLong()),
            duration = duration,
            reversedDuration = reversed_duration,
            difficulty = TripDifficulty.fromInt(difficulty),
        )
    }

    /**
     * Overload for SimpleTrip entities, with the same fields and the same meter scaling.
     */
    private fun SimpleTrip.toTrip(): pl.norririo.treespot.guideCommon.trip.Trip {
        return pl.norririo.treespot.guideCommon.trip.Trip(
            id = ItemId(id),
            position = BaseLatLngAlt(latitude, longitude),
            name = name,
            categoryId = categoryId,
            pictureId = photoId,
            distance = Meter((distance * 1000).toLong()),
            duration = duration,
            reversedDuration = reversed_duration,
            difficulty = TripDifficulty.fromInt(difficulty),
        )
    }
}
