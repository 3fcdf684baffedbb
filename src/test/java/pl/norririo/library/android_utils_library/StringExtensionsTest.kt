package pl.norririo.library.android_utils_library

import org.junit.Assert.assertEquals
import org.junit.Test

class StringExtensionsTest {

    @Test
    fun polishSignsBecomeLatinLowerCase() {
        assertEquals(
            "zazolc gesla jazn lodz",
            "Zażółć GĘŚLĄ JAŹŃ Łódź".removePolishSignsAndLowerCase()
        )
        assertEquals("ascii stays 123", "ASCII Stays 123".removePolishSignsAndLowerCase())
    }
}
