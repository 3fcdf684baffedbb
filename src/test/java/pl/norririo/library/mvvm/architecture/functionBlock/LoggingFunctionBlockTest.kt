package pl.norririo.library.mvvm.architecture.functionBlock

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoggingFunctionBlockTest {

    @Test
    fun executeOnceRunsEachNameOncePerBlock() {
        val calls = mutableListOf<String>()
        val block = LoggingFunctionBlock()
        repeat(2) {
            block.executeOnce("loadAll") { calls += "loadAll" }
            block.executeOnce(functionName = "recommended") { calls += "recommended" }
        }
        // Another owner keeps its own record.
        LoggingFunctionBlock().executeOnce("loadAll") { calls += "other" }

        assertEquals(listOf("loadAll", "recommended", "other"), calls)
    }
}
