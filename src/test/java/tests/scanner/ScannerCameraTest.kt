package tests.scanner

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.scanner.ui.activity.ScannerActivity
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import tests.bookmarks.BookmarkWindows.click
import tests.bookmarks.BookmarkWindows.texts
import tests.bookmarks.BookmarkWindows.waitFor
import java.time.Duration

/** With the camera allowed, the scanner opens on the camera preview, with its scan frame. */
@RunWith(RobolectricTestRunner::class)
class ScannerCameraTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // The preview's scan line animates without end: with frames drawn only as the clock is moved on, each
    // bounded run of the looper ends (an unpaused choreographer draws the next frame at once, for ever).
    @Test(timeout = 120_000)
    fun theScannerOpensOnTheCameraPreview() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The phone's hardware: one back camera.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
        shadowOf(characteristics).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", characteristics)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val root = Robolectric.buildActivity(ScannerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/qr-scanner"))).setup().get().window.decorView
        waitFor("Scan QR codes and barcodes with your camera and keep them in your history.")
        click("Continue")
        waitFor("Scan QR code")
        repeat(50) { if (previews(root).isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
        assertEquals(1, previews(root).size)
        assertFalse("Press here to scan a QR code" in texts())
    }

    private fun previews(view: View): List<PreviewView> = when (view) {
        is PreviewView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { previews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
