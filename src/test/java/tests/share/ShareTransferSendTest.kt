package tests.share

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import tests.clickText
import tests.waitForText
import search.field.StartRoute

/**
 * The share transfer as the sender: it opens at the content selection, with a tab per kind of content; an app picked there
 * is listed on the review of the selection, whose Share asks how to transfer.
 */
@RunWith(RobolectricTestRunner::class)
class ShareTransferSendTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSenderPicksAnAppReviewsItAndChoosesHowToTransfer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.notes"
            applicationInfo = ApplicationInfo().apply {
                packageName = "org.example.notes"
                nonLocalizedLabel = "Pocket Notes"
                sourceDir = context.packageCodePath
            }
        })
        ShadowEnvironment.addExternalDir("/sdcard")  // the shared storage whose all-files access the selection asks
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        val send = Intent(ApplicationProvider.getApplicationContext(), ShareTransferActivity::class.java)
            .putExtra("transfer_start_route_name", StartRoute.CONTENT_SELECTION)
            .putExtra("is_sender_key", true)
        val root = Robolectric.buildActivity(ShareTransferActivity::class.java, send).setup().get().window.decorView

        root.waitForText("Selection")
        root.waitForText("Pictures")
        root.waitForText("Videos")
        root.waitForText("Apps")

        root.clickText("Apps")
        root.waitForText("Pocket Notes")
        root.clickText("Pocket Notes")
        root.clickText("REVIEW SELECTION")
        root.waitForText("selected")
        root.waitForText("Pocket Notes")

        root.clickText("SHARE")
        root.waitForText("How do you want to transfer?")
        root.waitForText("Share nearby")
    }
}
