package tests.bookmarks

import android.content.Intent
import android.os.Looper
import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.bookmarks.BookmarkWindows.click
import tests.bookmarks.BookmarkWindows.texts
import tests.bookmarks.BookmarkWindows.waitFor

/** Text shared before bookmarks was ever opened: SAVE stores the link in the default category and lists it there. */
@RunWith(RobolectricTestRunner::class)
class SharedTextSaveTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSharedLinkIsSavedOnAFreshInstall() {
        val shared = Intent("com.zalrozo.bookmarks.android.action.TEXT_SHARED")
            .putExtra(Intent.EXTRA_TEXT, "read later https://example.org/docs")
        Robolectric.buildActivity(BookmarksActivity::class.java, shared).setup()
        waitFor("https://example.org/docs")

        click("SAVE")
        waitFor("Saved in")
        waitFor("SAVE", gone = true)
        assertTrue(texts().containsAll(listOf("Default", "Read later", "https://example.org/docs")))
    }
}
