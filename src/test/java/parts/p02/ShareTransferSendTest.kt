package parts.p02

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import parts.waitForText
import search.field.StartRoute

/** The share transfer as the sender: it opens at the content selection, with a tab per kind of content. */
@RunWith(RobolectricTestRunner::class)
class ShareTransferSendTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSenderStartsAtTheContentSelection() {
        // All-files access, which the selection asks for before it reads the phone's content.
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).setPackagesForUid(Process.myUid(), context.packageName)
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        val send = Intent(ApplicationProvider.getApplicationContext(), ShareTransferActivity::class.java)
            .putExtra("transfer_start_route_name", StartRoute.CONTENT_SELECTION)
            .putExtra("is_sender_key", true)
        val root = Robolectric.buildActivity(ShareTransferActivity::class.java, send).setup().get().window.decorView

        root.waitForText("Selection")
        root.waitForText("Pictures")
        root.waitForText("Videos")
        root.waitForText("No media found")
    }
}
