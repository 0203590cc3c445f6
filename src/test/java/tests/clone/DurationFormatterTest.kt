package tests.clone

import app.storage.DurationFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DurationFormatterTest {
    private val formatter = DurationFormatter()

    @Test
    fun labelNamesTheLargestUnitAndStylePicksLabelOrValue() {
        assertEquals("01:02:05 Hr", formatter.formatDuration(3725, 0))
        assertEquals("Hr", formatter.formatDuration(3725, 1))
        assertEquals("01:02:05", formatter.formatDuration(3725, 2))
        assertEquals("1:01 d", formatter.formatDuration(90000, 0))
        assertEquals("02 Mins", formatter.formatDuration(120, 0))
        assertEquals("01 sec", formatter.formatDuration(1, 0))
    }

    @Test
    fun nothingLeftReadsAsZeroMinutesWithNoLabel() {
        assertEquals("00 m", formatter.formatDuration(0, 2))
        assertEquals("", formatter.formatDuration(0, 1))
    }
}
