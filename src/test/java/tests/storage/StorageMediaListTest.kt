package tests.storage

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.clickText
import tests.screenTexts
import tests.waitForText

/** The media list, opened from a tile of the storage home. */
@RunWith(RobolectricTestRunner::class)
class StorageMediaListTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theScreenshotsTileOpensTheListOfThePhonesScreenshots() {
        screenshotsPhone()
        val root = storageHome()
        root.waitForText("Screenshots")
        root.clickText("Screenshots")
        root.waitForText("2")

        // The list's bar names the group and counts its pictures; the grid holds the folder's header and its two pictures.
        assertEquals(listOf("Screenshots", "2"), root.screenTexts().take(2))
        assertFalse("TRASH" in root.screenTexts())
        assertEquals(3, root.longPressable().size)
    }
}
