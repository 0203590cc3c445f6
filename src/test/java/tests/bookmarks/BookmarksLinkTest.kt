package tests.bookmarks

import tests.clickText
import tests.screenTexts
import tests.waitForText

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bookmarks, opened by their link: the first-run consent, then the category list. */
@RunWith(RobolectricTestRunner::class)
class BookmarksLinkTest {

    private lateinit var root: View

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLinkOpensTheConsentAndContinueTheCategories() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/bookmarks"))
        val resolved = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(link, 0)
        assertEquals(BookmarksActivity::class.java.name, resolved!!.activityInfo.name)
        root = Robolectric.buildActivity(BookmarksActivity::class.java, link).setup().get().window.decorView

        root.waitForText("Keep access to your bookmarks in one place")
        root.clickText("Continue")
        root.waitForText("Add bookmark")
        assertEquals(listOf("Default", "0 links", "QR code", "0 links"), root.screenTexts().drop(2).take(4))
    }
}
