package pl.norririo.treespot.guideCommon.location.repository

import pl.norririo.treespot.guideCommon.location.Location

interface LocationRepository {

    suspend fun getLocations(): List<Location>
}
