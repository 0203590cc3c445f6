package tests.clone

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
import androidx.test.core.app.ApplicationProvider
import app.ads.banner.BannerData
import app.clone.navigation.CloneRoute
import app.config2.BannerBaseBindings
import app.di.AppSingletonComponent
import app.source.FullScreenAdDisplayer
import app.ui.components3.rememberWindowSize
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.pending.tasks.PendingTasksScreen
import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import showcase.ShowCaseChecker
import transfer.TransferredApplicationStore
import java.time.Duration

/** The pending tasks a clone leaves: a received app not yet installed, drawn by the clone's screen with its view model from the component. */
@RunWith(RobolectricTestRunner::class)
class PendingTasksScreenTest {

    class PendingHost : ComposeBottomBannerActivity() {
        val routes = mutableListOf<Any>()
        var left = false

        @Composable
        override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
            PendingTasksScreen(
                windowSize = rememberWindowSize(this),
                fullScreenAdDisplayer = BannerBaseBindings.fullScreenAdManager(this) as FullScreenAdDisplayer,
                bannerData = BannerData(shouldShowBanner, adAnalyticsEvent, adPlacement, impressionEvent, adUnitId, cacheDuration),
                navigateUp = { left = true },
                navigate = { routes += it },
            )
        }
    }

    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
    private lateinit var host: PendingHost
    private lateinit var root: View

    @Before
    fun receivedAnApp() {
        component.keyValueStore().store(TransferredApplicationStore.KEY, """[{"appName":"Notes","pkgName":"com.example.notes"}]""")
        ShowCaseChecker(component.context()).markShown("PendingTasksIntro")
        host = Robolectric.buildActivity(PendingHost::class.java).setup().get()
        root = host.window.decorView
        settle()
    }

    @Test
    fun anAppNotYetInstalledIsOfferedAndInstallOpensTheInstallList() {
        assertTrue(texts().toString(), texts().containsAll(listOf("Pending actions", "Applications", "Install")))
        click("Install")
        settle()
        assertEquals(listOf<Any>(CloneRoute.InstallApplication), host.routes)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun discardingAfterTheConfirmationForgetsTheReceivedAppsAndLeaves() {
        click("Discard")
        settle()
        click("Yes")
        // The records are cleared on the IO dispatcher before the screen is left.
        repeat(100) { if (!host.left) { settle(); Thread.sleep(20) } }
        assertTrue(host.left)
        assertEquals(emptyList<Any>(), runBlocking { component.transferredApplications().observeTransferredApplications().first() })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun settle() = repeat(3) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (listOf(root) + dialogs()).flatMap { roots(it) }.forEach { it.measureAndLayoutForTest() }
    }

    private fun dialogs(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> = (listOf(root) + dialogs()).flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun click(label: String) = nodes().first { n ->
        SemanticsActions.OnClick in n.config && all(n).any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text.equals(label, true) } == true }
    }.config[SemanticsActions.OnClick].action!!.invoke()
}
