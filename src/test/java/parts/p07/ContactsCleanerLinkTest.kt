package parts.p07

import android.Manifest
import android.app.Application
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
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.beam.contactscleaner.activity.ContactsCleanerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The contacts cleaner opened by its link: the first-run consent, then the summary of the device's contacts. */
@RunWith(RobolectricTestRunner::class)
class ContactsCleanerLinkTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val device = DeviceContactsProvider.install()
    private lateinit var root: View

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open() {
        DeviceContactsProvider.add("Alice", "555 0100")
        DeviceContactsProvider.add("Alice", "555 0199")
        DeviceContactsProvider.add("", "555 0300")
        DeviceContactsProvider.add("Bob", "555 0200")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/cc"))
        assertEquals(ContactsCleanerActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        root = Robolectric.buildActivity(ContactsCleanerActivity::class.java, link).setup().get().window.decorView
        waitFor("Continue")
        click("Continue")
    }

    @Test
    fun theLinkOpensTheConsentThenTheSummaryOfTheDeviceContacts() {
        open()
        waitFor("4 contacts")
        waitFor("Fix 1 incomplete contacts")
        waitFor("2 contacts can be merged")
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun waitFor(text: String) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            roots(root).forEach { it.measureAndLayoutForTest() }
            if (texts().any { it.equals(text, ignoreCase = true) }) return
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
        nodes().first { n -> SemanticsActions.OnClick in n.config && all(n).any { n2 -> n2.texts().any { it.equals(label, ignoreCase = true) } } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
