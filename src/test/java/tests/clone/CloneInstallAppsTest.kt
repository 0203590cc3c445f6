package tests.clone

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import transfer.TransferredApplicationStore
import java.time.Duration

/** The apps a clone brought, opened by the clone's pending-apps action: the install list, and an app without its APK goes to its store page. */
@RunWith(RobolectricTestRunner::class)
class CloneInstallAppsTest {

    private lateinit var root: View

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun thePendingAppsActionListsTheReceivedAppsAndOneWithoutItsApkOpensItsStorePage() {
        val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
        component.keyValueStore().store(TransferredApplicationStore.KEY, """[{"appName":"Notes","pkgName":"com.example.notes"}]""")
        shadowOf(component.context().packageManager).setCanRequestPackageInstalls(true)
        val action = Intent("com.zalrozo.clone.android.action.OPEN_PENDING_APPS_ACTION").setPackage(component.context().packageName)
        assertEquals(CloneMainActivity::class.java.name, component.context().packageManager.resolveActivity(action, 0)!!.activityInfo.name)
        val activity = Robolectric.buildActivity(CloneMainActivity::class.java, action).setup().get()
        root = activity.window.decorView

        waitFor("Notes")
        click("Install")

        val started = generateSequence { shadowOf(activity).nextStartedActivity }.first()
        assertEquals("market://details?id=com.example.notes", started.dataString)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun waitFor(text: String) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            roots(root).forEach { it.measureAndLayoutForTest() }
            if (text in texts()) return
            Thread.sleep(20)
        }
        throw AssertionError("'$text' not shown; on screen: ${texts()}")
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes() = roots(root.rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    private fun texts() = nodes().flatMap { it.texts() }

    private fun click(label: String) {
        nodes().first { n -> SemanticsActions.OnClick in n.config && all(n).any { label in it.texts() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20) }
    }
}
