package tests.uikit

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme2.ThemeDimens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import theme.AppTheme

/** The theme hands the screens the size table of the window they run in. */
@RunWith(RobolectricTestRunner::class)
class ThemeDimensTest {

    private fun read(): Triple<Dp, Dp, TextUnit> {
        var seen: Triple<Dp, Dp, TextUnit>? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AppTheme { ThemeDimens.dimens.let { seen = Triple(it.iconSize, it.spacingSmall, it.h1) } }
        }
        // Lets Compose's first start (its snapshot observer on the main looper) run within this test.
        shadowOf(Looper.getMainLooper()).idle()
        return seen!!
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun `a small phone reads the expanded table`() = assertEquals(Triple(21.dp, 4.dp, 24.sp), read())

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `a large phone reads the medium table`() = assertEquals(Triple(28.dp, 10.dp, 30.sp), read())

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun `a tablet reads the dimen resources, with the defaults where they give none`() =
        assertEquals(Triple(24.dp, 8.dp, 36.sp), read())
}
