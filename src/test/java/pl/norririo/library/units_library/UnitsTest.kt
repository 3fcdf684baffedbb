package pl.norririo.library.units_library

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Millisecond
import pl.norririo.library.units_library.time.Minute
import pl.norririo.library.units_library.time.Second

class UnitsTest {

    private val locale = Locale.getDefault()

    @Before
    fun setLocale() = Locale.setDefault(Locale.US)

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun distancesConvertAndFormatAsMetersOrKilometers() {
        assertEquals(Kilometer(12.345), Meter(12_345).toKilometer())
        assertEquals("0 m", Meter(0).toString(Meter.textKmMeterFormatter))
        assertEquals("999 m", Meter(999).toString(Meter.textKmMeterFormatter))
        assertEquals("1 km", Meter(1000).toString(Meter.textKmMeterFormatter))
        assertEquals("1.2 km", Meter(1234).toString(Meter.textKmMeterFormatter))
        assertEquals("12.3 km", Meter(12_345).toString(Meter.textKmMeterFormatter))
    }

    @Test
    fun timesConvertAndFormatAsRoundedMinutes() {
        assertEquals(Millisecond(90_000), Second(90).toMillisecond())
        assertEquals(Millisecond(120_000), Minute(2).toMillisecond())
        assertEquals("0 min", Second(29).toString(Second.textMinuteFormatter))
        assertEquals("2 min", Second(90).toString(Second.textMinuteFormatter))
        assertEquals("45 min", Minute(45).toString(Second.textMinuteFormatter))
        assertEquals("1 min", Millisecond(60_000).toString(Second.textMinuteFormatter))
    }
}
