package parts.p03

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ads.banner.BannerData
import app.clone.navigation.CloneRoute
import app.ui.components3.rememberWindowSize
import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity
import consent.ui.ConsentScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The clone's consent route as the clone's banner activity draws it, its view model from the app's component. */
@RunWith(RobolectricTestRunner::class)
class CloneConsentScreenTest {

    class ConsentHost : ComposeBottomBannerActivity() {
        val routes = mutableListOf<Any>()

        @Composable
        override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
            ConsentScreen(
                windowSize = rememberWindowSize(this),
                bannerData = BannerData(shouldShowBanner, adAnalyticsEvent, adPlacement, impressionEvent, adUnitId, cacheDuration),
                navigateWithPop = { routes += it },
                navigate = { routes += it },
            )
        }
    }

    private lateinit var root: View

    @OptIn(ExperimentalComposeUiApi::class)
    private fun settle() = repeat(3) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        roots(root).forEach { it.measureAndLayoutForTest() }
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts() = nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun click(label: String) = nodes(root).first { n ->
        SemanticsActions.OnClick in n.config && all(n).any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun showsTheCloneConsentAndContinueGoesOnToTheRoleChoice() {
        val activity = Robolectric.buildActivity(ConsentHost::class.java).setup().get()
        root = activity.window.decorView
        settle()
        assertTrue(texts().toString(), texts().containsAll(listOf("Phone Clone", "Continue")))

        click("Continue")
        settle()
        assertEquals(listOf<Any>(CloneRoute.TypeSelection), activity.routes)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
