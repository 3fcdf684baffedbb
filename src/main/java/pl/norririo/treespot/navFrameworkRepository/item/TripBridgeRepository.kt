/*
 * Serves guide Trip values from the framework's item database: every query runs on the IO
 * dispatcher through one ItemRepository built with a SimpleTripConverter, and the loaded entities
 * are mapped to Trip by the private toTrip extensions. SQL either comes from the caller or is
 * built with ItemSqlBuilder, which selects the simple and trip columns and filters them by id or
 * by related object. The data description instead reads MAX aggregates of trip distance and
 * duration from a raw cursor.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.converters.SimpleTripConverter
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.MaxClause
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class TripBridgeRepository : TripRepository {

    private val tripRepository = ItemRepository(SimpleTripConverter())

    override suspend fun getTrips(sql: RawSql): List<Trip> = withContext(DispatcherProvider.IO) {
        tripRepository.simpleGetAndConvertItems(sql)
            .mapNotNull { it.toTrip() }
    }

    override suspend fun getTrip(id: ItemId): Trip = withContext(DispatcherProvider.IO) {
        val sql = ItemSqlBuilder()
            .withSimple()
            .withTripAttributes()
            .filterById { equal(id.rawValue) }
            .buildSql()

        // If no row matches the id, the ?. chain yields null and !! throws NullPointerException.
        tripRepository.simpleGetAndConvertItem(sql)?.toTrip()!!
    }

    /**
     * No withContext here, because getTrips switches to the IO dispatcher before querying.
     */
    override suspend fun getTripsRelatedTo(itemId: ItemId): List<Trip> {
        val sql = ItemSqlBuilder()
            .withSimple()
            .withTripAttributes()
            .filterTripsByObjectId { equal(itemId.rawValue) }
            .buildSql()

        return getTrips(sql)
    }

    override suspend fun getDataDescription(): TripDataDescription = withContext(DispatcherProvider.IO) {
        // The same MaxClause instances go into the builder and later find their column index in
        // the cursor.
        val maxDistance = MaxClause("trip.distance")
        val maxDuration = MaxClause("trip.duration")

        val sql = ItemSqlBuilder()
            .withMaxTripDistance(maxDistance)
            .withMaxTripDuration(maxDuration)
            .buildSql()

        // The aggregate query yields a single row, and moveToFirst places the cursor on it; !!
        // throws if the loader returns null.
        val cursor = tripRepository.loader.simpleLoad(sql)!!
        cursor.moveToFirst()
        // The maximum distance is scaled to meters, e.g. 12.5 becomes Meter(12500).
        val distance = cursor.getDouble(maxDistance.getIndex(cursor))
        // Duration is wrapped as Minute without any scaling.
        val duration = cursor.getLong(maxDuration.getIndex(cursor))
        cursor.close()
        TripDataDescription(
            maxDistance = Meter((1000 * distance).toLong()),
            maxDuration = Minute(duration),
        )
    }

    /**
     * Distance is multiplied by 1000 and truncated by toLong, so 3.4567 becomes Meter(3456); the
     * SimpleTrip overload below maps the same fields in the same way.
     */
    private fun pl.norririo.framework.guide.entities.Trip.toTrip(): Trip {
        return Trip(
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

    private fun SimpleTrip.toTrip(): Trip {
        return Trip(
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
