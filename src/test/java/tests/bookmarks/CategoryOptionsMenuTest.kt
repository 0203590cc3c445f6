package tests.bookmarks

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import tests.bookmarks.BookmarkWindows.click
import tests.bookmarks.BookmarkWindows.waitFor
import java.time.Duration

/** A bookmarks category's "More options" menu opens with its Delete category item (its colours and text are resources). */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class CategoryOptionsMenuTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theCategorysMoreOptionsMenuOffersDeletingIt() {
        // Frames only as the clock is moved on: an open menu polls its anchor on every frame.
        ShadowChoreographer.setPaused(true)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/bookmarks"))
        val root = Robolectric.buildActivity(BookmarksActivity::class.java, link).setup().get().window.decorView
        waitFor("Continue")
        click("Continue")
        waitFor("Add bookmark")
        click("Default")
        waitFor("0 links", gone = true)

        root.clickDescribed("More options")
        waitFor("Delete category")
    }

    /** Clicks the clickable node whose content (itself or a child) is described as [description]. */
    private fun View.clickDescribed(description: String) {
        fun roots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        roots(this).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> SemanticsActions.OnClick in n.config &&
                all(n).any { description in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }
}
