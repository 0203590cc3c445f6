package tests.scanner

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity
import com.zalrozo.scanner.ui.activity.ScannerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.bookmarks.BookmarkWindows.click
import tests.bookmarks.BookmarkWindows.waitFor

/** The bookmarks' QR code category opens the scanner's history through the link it sends. */
@RunWith(RobolectricTestRunner::class)
class QrHistoryFromBookmarksTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theQrCodeCategoryOpensTheScannersHistory() {
        Robolectric.buildActivity(BookmarksActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/bookmarks"))).setup()
        waitFor("Continue")
        click("Continue")
        waitFor("QR code")
        click("QR code")

        val sent = shadowOf(app).nextStartedActivity
        val resolved = app.packageManager.resolveActivity(sent, 0)
        assertEquals(ScannerActivity::class.java.name, resolved!!.activityInfo.name)
        Robolectric.buildActivity(ScannerActivity::class.java, sent).setup()
        waitFor("No QR codes found")
    }
}
