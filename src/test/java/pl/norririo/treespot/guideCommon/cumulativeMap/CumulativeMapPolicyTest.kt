package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

@RunWith(RobolectricTestRunner::class)
class CumulativeMapPolicyTest {

    @Test
    fun policySurvivesBeingParcelledInArguments() {
        val policy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToTripsAndPlaces(40, false),
            arrayListOf(
                CumulativeMapLoadPolicy.Trip(ItemModifier.Favourites),
                CumulativeMapLoadPolicy.Places(ItemModifier.Id(ItemId(101)))
            )
        )
        // Written to a parcel as a navigation argument is when the screen is recreated.
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().putCumulativeMapPolicy(policy))
        parcel.setDataPosition(0)
        val arguments = parcel.readBundle(javaClass.classLoader)!!
        parcel.recycle()

        assertEquals(policy, arguments.getCumulativeMapPolicy())
        assertNull(Bundle().getCumulativeMapPolicy())
    }
}
