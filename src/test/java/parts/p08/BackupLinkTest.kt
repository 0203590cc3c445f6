package parts.p08

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import backend.BackendRedirect
import backend.ReplacementBackend
import com.zalrozo.backup.restore.ui.activity.BackupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parts.screenTexts
import parts.waitForText

/** The backup module, opened by its link, against the replacement backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class BackupLinkTest {

    private val server = ReplacementBackend()
    private lateinit var root: View

    @Before
    fun setUp() {
        server.start()
        System.setProperty(BackendRedirect.SETTING, server.url)
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty(BackendRedirect.SETTING)
        server.stop()
    }

    private fun open() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/backup-restore"))
        val resolved = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(link, 0)
        assertEquals(BackupActivity::class.java.name, resolved!!.activityInfo.name)
        root = Robolectric.buildActivity(BackupActivity::class.java, link).setup().get().window.decorView
    }

    @Test
    fun `the link opens the backup menu`() {
        open()
        root.waitForText("Back up and restore")
        assertTrue(root.screenTexts().toString(), root.screenTexts().containsAll(listOf("Local", "Cloud")))
    }
}
