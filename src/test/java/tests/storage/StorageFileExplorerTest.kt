package tests.storage

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import com.zalrozo.beam.melnolia.presentation.activity.StorageActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        root.moveTheLastScreenshot()
        assertTrue(root.screenTexts().toString(), "Move media" in root.screenTexts())
    }

    @Test
    fun upFromANestedFolderTargetsItsParent() {
        screenshotsPhone()
        val holidays = File(Environment.getExternalStorageDirectory(), "Holidays")
        File(holidays, "Trip").mkdirs()
        val activity = Robolectric.buildActivity(StorageActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/storage"))).setup().get()
        val root = activity.window.decorView
        root.moveTheLastScreenshot()
        root.clickText("Holidays")
        root.waitForText("Trip")
        root.clickText("Trip")
        root.waitForText(File(holidays, "Trip").path.uppercase())

        activity.onBackPressedDispatcher.onBackPressed()
        root.waitForText(holidays.path.uppercase()) // the button names the folder the move goes to: the one shown, the parent
    }

    /** Opens the screenshots' list and moves its last picture, which opens the explorer on the storage folders. */
    private fun View.moveTheLastScreenshot() {
        waitForText("Screenshots")
        clickText("Screenshots")
        waitForText("2")
        longPressable().last().config[SemanticsActions.OnLongClick].action!!.invoke()
        waitForText("Move")
        clickText("Move")
        waitForText("Holidays")
    }
}
