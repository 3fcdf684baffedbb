package pl.norririo.treespot.navFrameworkRepository.location

import java.util.Locale
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.guideCommon.location.Location
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository

class SqlLocationRepository(private val loader: SimpleLoader) : LocationRepository {

    override suspend fun getLocations(): List<Location> = withContext(DispatcherProvider.IO) {
        val sql = RawSql(
            "SELECT location.id, location_translation.name, location.radius, location.latitude, location.longitude" +
                " FROM location LEFT JOIN location_translation ON location_translation.location_id = location.id" +
                " AND location_translation.language = ? ORDER BY location_translation.name",
            // The language the SQL builders read translations in.
            listOf(Locale.getDefault().language)
        )
        loader.simpleLoad(sql)?.use { cursor ->
            generateSequence {
                if (!cursor.moveToNext()) return@generateSequence null
                Location(
                    id = cursor.getInt(0),
                    name = cursor.getNullableString(1).orEmpty(),
                    radius = Kilometer(cursor.getDouble(2)),
                    position = BaseLatLngAlt(cursor.getDouble(3), cursor.getDouble(4)),
                )
            }.toList()
        }.orEmpty()
    }
}
