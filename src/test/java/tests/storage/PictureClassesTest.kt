package tests.storage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tests.clickText
import tests.screenTexts

/** A written page as a phone photographs it: light paper and lines of thin dark writing. */
private fun page(): Bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888).also { bitmap ->
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.rgb(238, 234, 222))
    val paint = Paint().apply { color = Color.rgb(30, 30, 60); textSize = 14f; isAntiAlias = true }
    for (line in 0 until 14) canvas.drawText("Buy milk, call Anna, pay rent ${line + 1}", 12f, 30f + 20 * line, paint)
}

/** This picture with its detail smeared away, as a shaken shot has it. */
private fun Bitmap.blurred(): Bitmap =
    Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(this, width / 16, height / 16, true), width, height, true)

/** The storage's Blur and Notes groups, filled by the media scan from what each picture shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureClassesTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the home's [tile] and returns the size, in KB, of each picture it lists. */
    private fun View.listed(tile: String): List<Double> {
        clickText(tile)
        waitFor { texts -> texts.any { it.endsWith(" KB") } }
        return screenTexts().filter { it.endsWith(" KB") }.map { it.removeSuffix(" KB").toDouble() }
    }

    @Test
    fun aBlurredPictureIsInBlurAndAPageInNotesButASharpPhotoInNeither() {
        val sdcard = screenshotsPhone()
        sdcard.addPhoto("beach.jpg", photo(), 5_000)
        sdcard.addPhoto("beach_shaken.jpg", photo().blurred(), 9_000)
        sdcard.addPhoto("shopping_list.jpg", page(), 20_000)
        val kb = { name: String -> File(sdcard, "DCIM/Camera/$name").length() / 1024.0 }

        val home = storageHome()
        home.waitFor { "Notes" in it && it[it.indexOf("Blur") + 1] == "1" && it[it.indexOf("Notes") + 1] == "1" }
        assertEquals(kb("beach_shaken.jpg"), home.listed("Blur").single(), 0.006)
        val again = storageHome()
        again.waitFor { "Notes" in it }
        assertEquals(kb("shopping_list.jpg"), again.listed("Notes").single(), 0.006)
    }
}
