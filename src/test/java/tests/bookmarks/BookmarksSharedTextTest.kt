package tests.bookmarks

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.bookmarks.BookmarkWindows.texts
import tests.bookmarks.BookmarkWindows.waitFor

/** Text shared from another app, as the splash's router hands it on, opens Add link with the link and title filled. */
@RunWith(RobolectricTestRunner::class)
class BookmarksSharedTextTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun sharedTextLandsInAddLinkWithTheUrlFilled() {
        val shared = Intent("com.zalrozo.bookmarks.android.action.TEXT_SHARED")
            .putExtra(Intent.EXTRA_TEXT, "read later https://example.org/docs")
        val resolved = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(shared, 0)
        assertEquals(BookmarksActivity::class.java.name, resolved!!.activityInfo.name)
        Robolectric.buildActivity(BookmarksActivity::class.java, shared).setup()

        waitFor("https://example.org/docs")
        // The text around the link becomes the title; the link goes to its field, the category is the default one.
        assertTrue(texts().containsAll(listOf("Read later", "https://example.org/docs", "Default")))
    }
}
