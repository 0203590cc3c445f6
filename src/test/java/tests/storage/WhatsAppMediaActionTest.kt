package tests.storage

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.di.AppSingletonComponent
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.activity.StorageActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tests.clickText
import tests.screenTexts
import tests.waitForText

/** The messenger-media action (OPEN_WHATSAPP_MEDIA) on a first run: past the storage consent it opens the messenger's media. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WhatsAppMediaActionTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theActionListsTheMessengersPicturesPastTheConsent() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val sdcard = screenshotsPhone()
        sdcard.addPhoto("beach.jpg", photo(), 5_000)
        val received = File(sdcard, "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/IMG-20240101-WA0001.jpg")
        received.parentFile!!.mkdirs()
        received.outputStream().use { photo(shift = 6).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        app.contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
            put("_display_name", received.name); put("title", received.name); put("_size", received.length())
            put("_data", received.absolutePath); put("date_added", 500L); put("date_modified", 500L)
            put("mime_type", "image/jpeg"); put("bucket_display_name", "WhatsApp Images"); put("width", 320L); put("height", 240L)
        })
        // The storage module not used yet, so its consent comes first.
        val keyValues = (app.component as AppSingletonComponent).keyValueStore()
        keyValues.store(ModuleUsageTracker(keyValues).buildKey(ModuleType.STORAGE, "feature_first_time_usage"), true)

        val action = Intent("com.zalrozo.storage.android.action.OPEN_WHATSAPP_MEDIA", Uri.parse("smarttransfer://module/storage"))
        val root = Robolectric.buildActivity(StorageActivity::class.java, action).setup().get().window.decorView
        root.waitForText("Continue")
        root.clickText("Continue")
        root.waitForText("WhatsApp Images")

        // The messenger's album with its one picture; the camera's photo and the screenshots are not listed.
        val texts = root.screenTexts()
        assertEquals("WhatsApp", texts.first())
        assertEquals(1, texts.count { it.endsWith("KB") })
    }
}
