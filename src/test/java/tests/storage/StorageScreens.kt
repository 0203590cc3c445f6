package tests.storage

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.di.AppSingletonComponent
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.activity.StorageActivity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** A phone with two screenshots, storage permissions given and the storage module used before; returns its external storage folder. */
fun screenshotsPhone(): File {
    val app = ApplicationProvider.getApplicationContext<App>()
    Robolectric.setupContentProvider(PhoneMediaProvider::class.java, "media")
    val sdcard = ShadowEnvironment.addExternalDir("/sdcard")
    listOf("Screenshot_1.png", "Screenshot_2.png").forEachIndexed { i, name ->
        app.contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
            put("_display_name", name); put("title", name); put("_size", 2048L)
            put("_data", "/sdcard/Pictures/Screenshots/$name"); put("date_added", 100L + i); put("date_modified", 100L + i)
            put("mime_type", "image/png"); put("bucket_display_name", "Screenshots"); put("width", 4L); put("height", 3L)
        })
    }
    shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    ModuleUsageTracker((app.component as AppSingletonComponent).keyValueStore()).isFirstTime(ModuleType.STORAGE, true)
    return sdcard
}

/** The storage cleaner as its link opens it: the window of its home. */
fun storageHome(): View {
    val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/storage"))
    return Robolectric.buildActivity(StorageActivity::class.java, link).setup().get().window.decorView
}

/** The nodes of this window's Compose views that answer a long press (the grid's pictures and headers). */
fun View.longPressable(): List<SemanticsNode> {
    fun roots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    return roots(rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.filter { SemanticsActions.OnLongClick in it.config }
}
