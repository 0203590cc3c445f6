package tests.contacts

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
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
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The contacts cleaner as the user meets it: opened by its link on a device with four contacts (two
 * named Alice, one without a name, Bob), its consent passed; reads and clicks what its windows show.
 */
class CleanerScreen {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    val device = DeviceContactsProvider.install()
    private lateinit var root: View
    private lateinit var controller: ActivityController<ContactsCleanerActivity>

    fun open(link: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/cc")), granted: Boolean = true) {
        // Frames only as the clock is moved on, so the screens' endless progress animations can't keep idle() busy.
        ShadowChoreographer.setPaused(true)
        DeviceContactsProvider.add("Alice", "555 0100")
        DeviceContactsProvider.add("Alice", "555 0199")
        DeviceContactsProvider.add("", "555 0300")
        DeviceContactsProvider.add("Bob", "555 0200")
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        assertEquals(ContactsCleanerActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        controller = Robolectric.buildActivity(ContactsCleanerActivity::class.java, link).setup()
        root = controller.get().window.decorView
        waitFor("Continue")
        click("Continue")
        if (!granted) grantOnPermissionScreen()
    }

    /**
     * The cleaner's own permission screen: Grant, and the user allows each request in the phone's dialog, which pauses
     * the activity while it shows and resumes it once answered, as a phone does.
     */
    private fun grantOnPermissionScreen() {
        waitFor("Grant")
        click("Grant")
        var answered: Any? = null
        while (true) {
            val asked = shadowOf(controller.get()).lastRequestedPermission
            if (asked == null || asked === answered) break
            answered = asked
            controller.pause()
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            controller.resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    fun waitFor(text: String) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            windows().flatMap { roots(it) }.forEach { it.measureAndLayoutForTest() }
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

    /** Every window's views: the activity's and any dialog or sheet over it. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { global ->
        val instance = global.getMethod("getInstance").invoke(null)
        (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    private fun nodes(dialog: Boolean = false) = (if (dialog) windows().filter { it !== root.rootView } else windows())
        .flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    private fun texts() = nodes().flatMap { it.texts() }

    fun click(label: String, dialog: Boolean = false) {
        nodes(dialog).last { n -> SemanticsActions.OnClick in n.config && all(n).any { n2 -> n2.texts().any { it.equals(label, ignoreCase = true) } } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the last clickable inside the row that shows [text] (its check box). */
    fun clickLastInside(text: String) {
        val row = nodes().last { n -> SemanticsActions.OnClick in n.config && all(n).any { text in it.texts() } }
        all(row).drop(1).last { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
