package tests.uikit

import android.Manifest
import android.content.pm.PackageManager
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
import app.permission3.PermissionBindings
import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PermissionScreenTest {

    /** A feature's Permission route: the shared screen for the camera, its answer kept. */
    open class CameraFeature : ComposeBottomBannerActivity() {
        val results = mutableListOf<Boolean>()
        open val required = listOf(PermissionType.CAMERA)

        @Composable
        override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
            PermissionBindings.screenProvider().ShowScreen(required, emptyList(), AppType.DEFAULT, this) { results += it }
        }
    }

    class CameraAndContactsFeature : CameraFeature() {
        override val required = listOf(PermissionType.CAMERA, PermissionType.READ_CONTACT)
    }

    private lateinit var root: View

    /** Lets the screen settle; the layout pass that a drawn frame would run is asked for as Compose's test rule does. */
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

    private fun texts(root: View) = nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun click(root: View, label: String) = nodes(root).first { n ->
        SemanticsActions.OnClick in n.config && all(n).any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun `a missing permission is listed, Grant asks for it and the grant reports done`() {
        val activity = Robolectric.buildActivity(CameraFeature::class.java).setup().get()
        root = activity.window.decorView
        settle()
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("Permissions", "Camera permission", "Grant")))

        click(root, "Grant")
        settle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        assertEquals(listOf(true), activity.results)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `grant all asks for the first, a denial turns it to Settings and closing reports not granted`() {
        val activity = Robolectric.buildActivity(CameraAndContactsFeature::class.java).setup().get()
        root = activity.window.decorView
        settle()
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("Grant all", "Camera permission", "Read contacts")))

        click(root, "Grant all")
        settle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        assertTrue(texts(root).toString(), "Settings" in texts(root))
        assertEquals(emptyList<Boolean>(), activity.results)

        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(listOf(false), activity.results)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
