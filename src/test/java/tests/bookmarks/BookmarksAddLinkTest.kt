package tests.bookmarks

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.bookmarks.BookmarkWindows.click
import tests.bookmarks.BookmarkWindows.texts
import tests.bookmarks.BookmarkWindows.type
import tests.bookmarks.BookmarkWindows.waitFor

/** Adding a link through the screens: saved into the default category, confirmed, and listed in that category. */
@RunWith(RobolectricTestRunner::class)
class BookmarksAddLinkTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aSavedLinkIsListedInItsCategory() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/bookmarks"))
        Robolectric.buildActivity(BookmarksActivity::class.java, link).setup()
        waitFor("Continue")
        click("Continue")
        waitFor("Add bookmark")
        click("Add bookmark")

        waitFor("SAVE")
        type(0, "docs")
        type(1, "https://example.org/docs")
        click("SAVE")
        waitFor("Saved in")
        // The confirmation closes by itself, and the category's own screen opens, listing the link.
        waitFor("SAVE", gone = true)
        assertEquals("Default", texts().first())
        assertTrue(texts().containsAll(listOf("Docs", "https://example.org/docs")))
    }
}
