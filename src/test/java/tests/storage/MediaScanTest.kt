package tests.storage

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.content.Intent
import android.net.Uri
import com.zalrozo.beam.melnolia.presentation.activity.StorageActivity
import org.robolectric.Robolectric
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
import tests.clickText
import tests.screenTexts
import tests.waitForText

/** A photo of bands, a disc and a box; [shift] lightens it a little, as a re-edited copy would be. */
fun photo(shift: Int = 0, width: Int = 320, height: Int = 240): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
    val canvas = Canvas(bitmap)
    val paint = Paint()
    for (band in 0 until 8) {
        val level = 20 + 28 * band + shift
        paint.color = Color.rgb(level, level * 4 / 5 + shift, 255 - level)
        canvas.drawRect(band * width / 8f, 0f, (band + 1) * width / 8f, height.toFloat(), paint)
    }
    paint.color = Color.rgb(250, 240 - shift, 20 + shift)
    canvas.drawCircle(0.3f * width, 0.3f * height, 0.22f * height, paint)
    paint.color = Color.rgb(10 + shift, 10, 60)
    canvas.drawRect(0.6f * width, 0.6f * height, 0.9f * width, 0.95f * height, paint)
}

/** Writes [bitmap] as a JPEG under the phone's camera folder and adds it to the phone's MediaStore. */
fun File.addPhoto(name: String, bitmap: Bitmap, modified: Long) {
    val app = ApplicationProvider.getApplicationContext<App>()
    val file = File(this, "DCIM/Camera/$name").apply { parentFile!!.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    app.contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
        put("_display_name", name); put("title", name); put("_size", file.length())
        put("_data", file.absolutePath); put("date_added", modified); put("date_modified", modified)
        put("mime_type", "image/jpeg"); put("bucket_display_name", "Camera"); put("width", bitmap.width.toLong()); put("height", bitmap.height.toLong())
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

/** The storage's media analysis, run from its home as the link opens it, and from the similar-images action. */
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
        root.waitForText("Select all Duplicates")

        // One group of the two identical photos; the lightened copy is not among them.
        val texts = root.screenTexts()
        assertEquals("2", texts[texts.indexOf("Select all Duplicates") - 1])
        assertEquals(2, texts.count { it.endsWith("KB") })
    }

    @Test
    fun theSimilarImagesActionListsANearCopy() {
        val sdcard = screenshotsPhone()
        sdcard.addPhoto("beach.jpg", photo(), 5_000)
        sdcard.addPhoto("beach_small.jpg", photo(width = 256, height = 192), 9_000)
        sdcard.addPhoto("beach_mirrored.jpg", photo().mirrored(), 20_000)
        // As the dashboard's card starts it: the storage link with the similar-images action.
        val card = Intent("com.zalrozo.storage.android.action.OPEN_SIMILAR_IMAGES", Uri.parse("smarttransfer://module/storage"))
        val root = Robolectric.buildActivity(StorageActivity::class.java, card).setup().get().window.decorView

        // One group: the photo and its smaller copy; the mirrored picture looks otherwise.
        root.waitFor { texts -> "Similar" in texts && texts.any { it.endsWith("KB") } }
        val texts = root.screenTexts()
        assertEquals("Similar", texts.first())
        assertEquals(2, texts.count { it.endsWith("KB") })
    }
}

private fun Bitmap.mirrored(): Bitmap =
    Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { preScale(-1f, 1f) }, false)
