package tests.uikit

import androidx.compose.ui.unit.dp
import app.geometry.PackedWindowSize
import app.windowsize.HeightBreakpoints
import app.windowsize.WidthBreakpoints
import app.windowsize.WindowSizeClass
import org.junit.Assert.assertEquals
import org.junit.Test

class WindowSizeClassTest {

    @Test
    fun eachAxisIsClassifiedAgainstItsOwnBreakpoints() {
        assertEquals(
            WindowSizeClass(WidthBreakpoints.COMPACT, HeightBreakpoints.MEDIUM),
            WindowSizeClass.create(PackedWindowSize(400.dp, 800.dp))
        )
        assertEquals(
            WindowSizeClass(WidthBreakpoints.EXPANDED, HeightBreakpoints.COMPACT),
            WindowSizeClass.create(PackedWindowSize(840.dp, 479.dp))
        )
    }

    @Test
    fun belowEverySupportedClassTheSmallestSupportedOneApplies() {
        val size = WindowSizeClass.create(
            PackedWindowSize(400.dp, 1000.dp),
            widthBreakpoints = setOf(WidthBreakpoints.MEDIUM, WidthBreakpoints.EXPANDED),
            heightBreakpoints = setOf(HeightBreakpoints.COMPACT, HeightBreakpoints.MEDIUM)
        )
        assertEquals(WindowSizeClass(WidthBreakpoints.MEDIUM, HeightBreakpoints.MEDIUM), size)
    }
}
