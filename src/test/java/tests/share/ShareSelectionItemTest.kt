package tests.share

import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import tests.storage.PhoneMediaProvider
import tests.waitForText
import search.field.StartRoute
import showcase.ShowCaseChecker
import java.io.File
import java.time.Duration

/** A card of the sender's selection grid: its details icon shows the file's information in a sheet, a picture's more icon its preview. */
@RunWith(RobolectricTestRunner::class)
class ShareSelectionItemTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aCardsDetailsIconShowsTheFilesInformation() {
        val (root, photo) = selectionWithAPhoto()
        clickInCard(root, 0)  // the details icon
        sheetShows(photo.path.removePrefix("/"))
    }

    @Test
    fun aPicturesMoreIconOpensItsPreviewWhoseBoxSelectsIt() {
        val (root, _) = selectionWithAPhoto()
        clickInCard(root, 1)  // the more icon
        val sheet = waitForWindow { it != root.rootView && "beach.jpg" in nodes(it).flatMap(::texts) }
        nodes(sheet).first { SemanticsProperties.ToggleableState in it.config && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        root.waitForText("REVIEW SELECTION")
    }

    /** The sender's selection, on a phone with one photo, beach.jpg, whose card it shows. */
    private fun selectionWithAPhoto(): Pair<View, File> {
        val photo = phoneWithAPhoto()
        val send = Intent(app, ShareTransferActivity::class.java)
            .putExtra("transfer_start_route_name", StartRoute.CONTENT_SELECTION)
            .putExtra("is_sender_key", true)
        val root = Robolectric.buildActivity(ShareTransferActivity::class.java, send).setup().get().window.decorView
        root.waitForText("beach.jpg")
        return root to photo
    }

    /** The card is the clickable that shows the name; inside it the details icon is the first clickable, the more icon the second. */
    private fun clickInCard(root: View, which: Int) {
        val card = nodes(root).first { SemanticsActions.OnClick in it.config && all(it).any { n -> "beach.jpg" in texts(n) } }
        all(card).drop(1).filter { SemanticsActions.OnClick in it.config }[which].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitForWindow(shows: (View) -> Boolean): View {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            windows().firstOrNull(shows)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no such window; on screen: ${windows().map { nodes(it).flatMap(::texts) }}")
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(view: View) = roots(view.rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
}

/** A phone with one photo, beach.jpg, whose media the share may read, past the selection's tips; gives the photo. */
internal fun phoneWithAPhoto(): File {
    val app = ApplicationProvider.getApplicationContext<App>()
    Robolectric.setupContentProvider(PhoneMediaProvider::class.java, "media")
    val photo = File(ShadowEnvironment.addExternalDir("/sdcard"), "DCIM/Camera/beach.jpg").apply { parentFile!!.mkdirs(); writeText("beach") }
    app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
        put("_display_name", photo.name); put("title", photo.name); put("_size", photo.length())
        put("_data", photo.path); put("date_added", 100L); put("date_modified", 100L)
        put("mime_type", "image/jpeg"); put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE); put("bucket_display_name", "Camera"); put("width", 4L); put("height", 3L)
    })
    shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
        android.Manifest.permission.READ_EXTERNAL_STORAGE)
    shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    ShowCaseChecker(app).markShown("ContentSelectionIntro")  // the tips were seen on an earlier visit
    return photo
}
