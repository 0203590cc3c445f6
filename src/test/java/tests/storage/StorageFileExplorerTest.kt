package tests.storage

import android.os.Environment
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.clickText
import tests.screenTexts
import tests.waitForText

/** The file explorer, opened by moving a picture of the media list. */
@RunWith(RobolectricTestRunner::class)
class StorageFileExplorerTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun movingAPictureOpensTheExplorerOnTheStorageFolders() {
        screenshotsPhone()
        File(Environment.getExternalStorageDirectory(), "Holidays").mkdirs()
        val root = storageHome()
        root.waitForText("Screenshots")
        root.clickText("Screenshots")
        root.waitForText("2")
        root.longPressable().last().config[SemanticsActions.OnLongClick].action!!.invoke()
        root.waitForText("Move")
        root.clickText("Move")

        root.waitForText("Holidays")
        assertTrue(root.screenTexts().toString(), "Move media" in root.screenTexts())
    }
}
