package tests.share

import tests.clickText
import tests.screenTexts
import tests.waitForText

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.di.AppSingletonComponent
import app.transfer.model.FileInfo
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.share.presentation.activity.BravoTixActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** On a landscape tablet the share home shows its own layout: the received files in rows, at most ten, and MORE for the rest. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class ShareHomeTabletTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theTabletHomeShowsTenReceivedFilesAndMoreOpensTheWholeHistory() {
        val names = (1..11).map { "notes$it.pdf" }
        names.forEach { name ->
            val file = File(app.filesDir, name).apply { writeText(name) }
            runBlocking {
                (app.component as AppSingletonComponent).transferredFileStore()
                    .saveFile(FileInfo(name = file.name, path = file.path, size = file.length(), capability = Capability.FILES))
            }
        }
        val activity = Robolectric.buildActivity(BravoTixActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/share"))).setup().get()
        val root: View = activity.window.decorView
        root.waitForText("Continue")
        root.clickText("Continue")
        root.waitForText("MORE")

        val shown = names.filter { it in root.screenTexts() }
        assertEquals(10, shown.size)
        root.clickText("MORE")
        root.waitForText((names - shown.toSet()).single())
    }
}
