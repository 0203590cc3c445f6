package parts.i25

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.brabedor.datatransferapp.filesharing.App
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import parts.clickText
import parts.p05.screenshotsPhone
import parts.p05.storageHome
import parts.screenTexts
import parts.waitForText

/** A photo of bands and a disc; [shift] lightens it a little, as a re-edited copy would be. */
fun photo(shift: Int = 0): Bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).also { bitmap ->
    val canvas = Canvas(bitmap)
    val paint = Paint()
    for (band in 0 until 8) {
        paint.color = Color.rgb(30 * band + shift, 200 - 20 * band + shift, 90 + shift)
        canvas.drawRect(band * 40f, 0f, band * 40f + 40f, 240f, paint)
    }
    paint.color = Color.rgb(250, 240 - shift, 20 + shift)
    canvas.drawCircle(110f, 120f, 70f, paint)
}

/** Writes [bitmap] as a JPEG under the phone's camera folder and adds it to the phone's MediaStore. */
fun File.addPhoto(name: String, bitmap: Bitmap, modified: Long) {
    val app = ApplicationProvider.getApplicationContext<App>()
    val file = File(this, "DCIM/Camera/$name").apply { parentFile!!.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    app.contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
        put("_display_name", name); put("title", name); put("_size", file.length())
        put("_data", file.absolutePath); put("date_added", modified); put("date_modified", modified)
        put("mime_type", "image/jpeg"); put("bucket_display_name", "Camera"); put("width", 320L); put("height", 240L)
    })
}

private fun View.composeRoots(): List<ViewRootForTest> = when (this) {
    is ViewRootForTest -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeRoots() }
    else -> emptyList()
}

/** Lets the main looper run until the texts on screen meet [done]. */
@OptIn(ExperimentalComposeUiApi::class)
fun View.waitFor(done: (List<String>) -> Boolean) {
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        rootView.composeRoots().forEach { root -> root.measureAndLayoutForTest() }
        if (done(screenTexts())) return
        Thread.sleep(20)
    }
    throw AssertionError("not shown; on screen: ${screenTexts()}")
}

/** The storage's media analysis, run from its home as the link opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaScanTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theScanGroupsTwoIdenticalPhotosAsDuplicates() {
        val sdcard = screenshotsPhone()
        sdcard.addPhoto("beach.jpg", photo(), 5_000)
        sdcard.addPhoto("beach_copy.jpg", photo(), 9_000)
        sdcard.addPhoto("beach_edit.jpg", photo(shift = 6), 20_000)
        val root = storageHome()
        root.waitFor { "Duplicates" in it && it[it.indexOf("Duplicates") + 1] == "1" }
        root.clickText("Duplicates")
        root.waitForText("Select all ")

        // One group of the two identical photos; the lightened copy is not among them.
        val texts = root.screenTexts()
        assertEquals("2", texts[texts.indexOf("Select all ") - 1])
        assertEquals(2, texts.count { it.endsWith("KB") })
    }
}
