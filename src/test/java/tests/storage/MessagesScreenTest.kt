package tests.storage

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.di.AppSingletonComponent
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.activity.StorageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import tests.clickText
import tests.screenTexts
import tests.waitForText

/** Opens the messages screen from the storage link, on a phone with telephony and an MMS holding a photo and a video. */
fun openMessages(): android.view.View {
    val app = ApplicationProvider.getApplicationContext<App>()
    PhoneMmsProvider.install()
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
    ShadowEnvironment.addExternalDir("/sdcard")
    shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_SMS)
    ModuleUsageTracker((app.component as AppSingletonComponent).keyValueStore()).isFirstTime(ModuleType.STORAGE, true)

    val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/storage"))
    val root = Robolectric.buildActivity(StorageActivity::class.java, link).setup().get().window.decorView
    root.waitForText("MESSAGES")
    root.clickText("MESSAGES")
    root.waitForText("MMS")
    return root
}

/** The storage home's Messages button opens the messages screen, which lists the media attached to the phone's MMS under their album. */
@RunWith(RobolectricTestRunner::class)
class MessagesScreenTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun messagesButtonShowsTheMmsMedia() {
        val root = openMessages()
        // The title, the MMS album's header, the photo with its size and the video with its length; the text part is no media.
        assertEquals(listOf("Messages", "MMS", "3.00 KB", "0:00"), root.screenTexts())
    }

    @Test
    fun tappingThePhotoOpensItInThePreview() {
        val root = openMessages()
        root.clickText("3.00 KB")
        root.waitForText("3.00 KB")
        // The preview shows the photo's copy by its name and size, in place of the list.
        val texts = root.screenTexts()
        assertEquals(2, texts.size)
        assertTrue(texts[0], Regex("beach_\\d+\\.jpg").matches(texts[0]))
        assertEquals("3.00 KB", texts[1])
    }
}
