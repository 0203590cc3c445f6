package parts.i29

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import parts.clickText
import parts.p05m.PhoneMmsProvider
import parts.screenTexts
import parts.waitForText

/** On a portrait tablet the messages screen shows its own grid (MessagesLTPScreen): each tile is labelled with the file's name, not its size. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp-port")
class MessagesTabletTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theTabletGridLabelsThePhotoByItsName() {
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

        val texts = root.screenTexts()
        assertTrue(texts.toString(), texts.any { Regex("beach_\\d+\\.jpg").matches(it) })
        assertTrue(texts.toString(), "3.00 KB" !in texts)
    }
}
