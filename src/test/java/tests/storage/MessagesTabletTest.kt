package tests.storage

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tests.screenTexts

/** On a portrait tablet the messages screen shows its own grid (MessagesLTPScreen): each tile is labelled with the file's name, not its size. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp-port")
class MessagesTabletTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theTabletGridLabelsThePhotoByItsName() {
        val texts = openMessages().screenTexts()
        assertTrue(texts.toString(), texts.any { Regex("beach_\\d+\\.jpg").matches(it) })
        assertTrue(texts.toString(), "3.00 KB" !in texts)
    }
}
