/*
 * Builds coloured trip traces from GPX files over the sample database, and checks that a map
 * policy survives being written into a Bundle and parcelled. Each trace's colour comes from its
 * trip's value for the route-segment tag whose id the repository is given. A trip with no value
 * gets dark gray, and a trip with no GPX file gives no trace.
 */
package pl.norririo.treespot.navFrameworkRepository.segment

import android.os.*
import contentserver.SampleDatabases
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import pl.norririo.framework.core.color.ColorValue
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_treespot_framework.router.gpx.GpxHelper
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.guideCommon.cumulativeMap.*
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.navFrameworkRepository.item.TripBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.segment.tags.SqlRouteSegmentTagRepository
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tag.CachedRouteSegmentTagStorage
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue.CachedRouteSegmentTagValueStorage

@RunWith(RobolectricTestRunner::class)
class GpxStyledSegmentsRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * All parts share one loader over the same database manager. The lambda supplies the id of the
     * tag used for colouring, so different ids colour the same trips differently.
     */
    private fun repository(colorTagId: Int): GpxStyledSegmentsRepository {
        val loader = SimpleDatabaseLoader(TreespotDatabaseManager)
        val tags = SqlRouteSegmentTagRepository(loader, CachedRouteSegmentTagStorage(loader), CachedRouteSegmentTagValueStorage(loader), { colorTagId })
        return GpxStyledSegmentsRepository(TripBridgeRepository(), tags, context)
    }

    /**
     * The summary cast fails unless every segment is Styled, and single() fails unless each
     * segment has exactly one style. Each segment is reduced to its id, point count, colour and
     * line type.
     */
    private fun List<StylableSegment>.summary() = map { segment ->
        segment as StylableSegment.Styled
        listOf(segment.id, segment.points.size, segment.styles.single().color, segment.styles.single().lineType)
    }

    @Test
    fun tripTracesAreColouredByTheirValueOfTheNamedTag() = runBlocking {
        // The default locale is English for the duration of the test and is restored when it ends.
        val defaultLocale = Locale.getDefault()
        Locale.setDefault(Locale.ENGLISH)
        // The database and the unzipped GPX files must both be in place before any get call.
        SampleDatabases.install(context)
        GpxHelper.unzipGpxAssets(context, "gpx.zip")
        val trailColour = repository(colorTagId = 2)
        // With tag 2, trip 201 is red with a normal line and trip 202 is blue and wide-dashed. The
        // result is sorted by id because the repository's order is not what is being checked.
        assertEquals(
            listOf(
                listOf(201, 5, ColorValue.Single(0xFFD32F2F.toInt()), LineType.NORMAL),
                listOf(202, 6, ColorValue.Single(0xFF1976D2.toInt()), LineType.WIDE_DASHED),
            ),
            trailColour.get(emptyList()).sortedBy { it.id }.summary()
        )
        // An Id modifier narrows the result to that trip's single trace. Its segment bounds come
        // from the trace's points.
        val trace = trailColour.get(listOf(ItemModifier.Id(ItemId(201)))).single() as StylableSegment.Styled
        assertEquals(49.7487, trace.segment.southWest!!.latitude, 1e-9)
        assertEquals(18.6296, trace.segment.northEast!!.longitude, 1e-9)

        // Surface: only trip 201 has a value, 202 falls back to dark gray; a trip without a GPX file is left out.
        File(GpxHelper.getGpxDir(context), "201.gpx").delete()
        assertEquals(listOf(listOf(202, 6, ColorValue.Single(0xFF424242.toInt()), LineType.NORMAL)), repository(colorTagId = 1).get(emptyList()).summary())
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun mapPolicySurvivesBeingParcelledInArguments() {
        val policy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToTripsAndPlaces(40, false),
            arrayListOf(CumulativeMapLoadPolicy.Trip(ItemModifier.Favourites), CumulativeMapLoadPolicy.Places(ItemModifier.Id(ItemId(101))))
        )
        // The read position is set back to 0 so the Bundle is read from the start. Reading with
        // this class's loader lets the Serializable modifiers inside the policy be restored.
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().putCumulativeMapPolicy(policy))
        parcel.setDataPosition(0)
        assertEquals(policy, parcel.readBundle(javaClass.classLoader)!!.getCumulativeMapPolicy())
        // A Bundle that holds no policy gives null.
        assertNull(Bundle().getCumulativeMapPolicy())
    }
}
