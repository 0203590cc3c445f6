package tests.uikit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import app.capability.Capability
import app.transfer.model.FileInfo
import app.transfer.model.TransferState
import app.transfer.model.TransferStatus
import app.ui.components2.LoadThumbnail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AppTheme

/** The transfer screens' thumbnail: a file's caption, and over it the state of its transfer. */
@RunWith(RobolectricTestRunner::class)
class TransferThumbnailTest {

    private fun file(name: String, state: TransferState, progress: Float = 0f) =
        FileInfo(name = name, path = "/sdcard/$name", size = 10, capability = Capability.CONTACTS, stateType = state, progress = progress)

    @Test
    fun `a thumbnail shows the file and its transfer state, the rounded progress capped at 100`() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme {
                Column {
                    LoadThumbnail(file("a.vcf", TransferState.Transferring(TransferStatus.TRANSFERRING), 0.456f), Modifier.size(80.dp), showTransferState = true)
                    LoadThumbnail(file("b.vcf", TransferState.Transferring(TransferStatus.TRANSFERRING), 1.2f), Modifier.size(80.dp), showTransferState = true)
                    LoadThumbnail(file("c.vcf", TransferState.Paused(TransferStatus.TRANSFERRED)), Modifier.size(80.dp), showTransferState = true)
                    LoadThumbnail(file("", TransferState.Paused(TransferStatus.FAILED)), Modifier.size(80.dp), showTransferState = true)
                    LoadThumbnail(file("e.vcf", TransferState.Paused(TransferStatus.QUEUED)), Modifier.size(80.dp), showTransferState = true)
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("46%", "100%", "c.vcf", "Transferred", "Unsupported file", "Failed", "e.vcf"), texts(activity.window.decorView))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(root: View): List<String> = views(root).filterIsInstance<ViewRootForTest>().flatMap { r ->
        all(r.semanticsOwner.unmergedRootSemanticsNode).flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
