package tests.storage

import android.content.ContentValues
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.test.core.app.ApplicationProvider
import com.brabedor.datatransferapp.filesharing.App
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.StorageVolumeBuilder
import tests.clickText
import tests.screenTexts
import tests.waitForText

/** A trashed file on the phone's shared storage, listed in the trash, as the storage's own code puts it there. */
fun trashedReport(): File {
    val app = ApplicationProvider.getApplicationContext<App>()
    val sdcard = screenshotsPhone()
    shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(
        StorageVolumeBuilder("primary", sdcard, "Internal storage", Process.myUserHandle(), "mounted").setIsPrimary(true).build())
    val trashed = File(Environment.getExternalStorageDirectory(), "Documents/.trashed-old_report.pdf")
    trashed.parentFile!!.mkdirs()
    trashed.writeText("report")
    app.contentResolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
        put("_display_name", "old_report.pdf"); put("title", "old_report"); put("_size", 6L); put("is_trashed", 1)
        put("_data", trashed.absolutePath); put("date_added", 90L); put("date_modified", 90L)
        put("mime_type", "application/pdf"); put("bucket_display_name", "Documents")
    })
    return trashed
}

internal fun View.nodes(): List<SemanticsNode> {
    fun roots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    return roots(rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
}

/** The storage home's trash, opened from the storage link, listing the trashed report. */
private fun openTrash(): View = storageHome().apply {
    waitForText("TRASH")
    clickText("TRASH")
    waitForText("6B")
}

/** Long-presses the trashed report in the trash, picks [action] and confirms it; returns once the trash no longer lists it. */
private fun actOnTheTrashedFile(action: String) {
    val root = openTrash()
    val tile = root.nodes().filter { SemanticsActions.OnLongClick in it.config }.maxBy { it.boundsInRoot.height }
    tile.config[SemanticsActions.OnLongClick].action!!.invoke()
    root.waitForText(action)
    root.clickText(action)
    val confirmation = ShadowDialog.getLatestDialog().window!!.decorView
    confirmation.waitForText(action.uppercase())
    confirmation.clickText(action.uppercase())
    root.waitFor { "6B" !in it }
}

/** The file information dialog, opened from a file's menu button in the trash. */
@RunWith(RobolectricTestRunner::class)
class TrashFileDetailsTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theMenuButtonOfATrashedFileShowsItsDetails() {
        val trashed = trashedReport()
        val root = openTrash()

        // The file's tile (under its date's header) answers a long press; its menu button is the button drawn inside it.
        val tile = root.nodes().filter { SemanticsActions.OnLongClick in it.config }.maxBy { it.boundsInRoot.height }.boundsInRoot
        val menu = root.nodes().single { n ->
            SemanticsActions.OnClick in n.config && n.boundsInRoot != tile && tile.contains(n.boundsInRoot.center)
        }
        menu.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val details = ShadowDialog.getLatestDialog().window!!.decorView
        details.waitForText("Details")
        val texts = details.screenTexts()
        assertEquals(listOf(".trashed-old_report.pdf", "6B"), texts.filter { it == trashed.name || it == "6B" })
        assert(texts.any { it.endsWith("Documents/.trashed-old_report.pdf") }) { texts }
    }
}

/** The trash's Restore: a selected trashed file goes back under its own name, and the trash empties. */
@RunWith(RobolectricTestRunner::class)
class TrashRestoreTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun restoringATrashedFileGivesItBackItsName() {
        val trashed = trashedReport()
        actOnTheTrashedFile("Restore")

        assertEquals(listOf("old_report.pdf"), trashed.parentFile!!.list()!!.toList())
    }
}

/** The trash's Delete: a selected trashed file is deleted for good and the trash says so. */
@RunWith(RobolectricTestRunner::class)
class TrashDeleteForGoodTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun deletingATrashedFileForGoodRemovesIt() {
        val trashed = trashedReport()
        actOnTheTrashedFile("Delete")

        assertEquals(false, trashed.exists())
        assertEquals("1 media deleted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
