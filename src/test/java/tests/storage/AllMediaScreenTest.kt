package tests.storage

import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.test.core.app.ApplicationProvider
import app.allmedia.AllMediaScreen
import app.config2.BannerBaseBindings
import app.di.AppSingletonComponent
import app.media7.MediaType2
import app.navigation.scope.NavScope
import app.navigation6.Labeled
import app.source.FullScreenAdDisplayer
import app.ui.components3.rememberWindowSize
import com.brabedor.datatransferapp.filesharing.App
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.Route
import com.zalrozo.beam.melnolia.presentation.all_media.media.AllMediaViewModel
import com.zalrozo.beam.melnolia.presentation.all_media.other.OtherMediaViewModel
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import app.media.model.MediaSelection
import app.media.model.SizeCategory
import java.time.Duration
import com.zalrozo.storage.engine.api.old.model.MyFolderEntity
import download.tabs.OtherMediaScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import tests.composeHostRule
import tests.screenTexts
import tests.waitForText

/** The storage cleaner's all-media and other-media screens, on the view models the component builds for their navigation arguments. */
@RunWith(RobolectricTestRunner::class)
class AllMediaScreenTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent

    @get:Rule(order = 0)
    val host = composeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val opened = mutableListOf<Labeled>()
    private val navigator = object : NavScope {
        override fun navigate(route: String, shouldCheckResumed: Boolean, builder: (NavOptionsBuilder) -> Unit) = Unit
        override fun navigateTo(direction: Labeled, shouldCheckResumed: Boolean, builder: (NavOptionsBuilder) -> Unit) { opened += direction }
        override fun navigateUp() = false
        override fun popBackStack() = false
    }

    private val destinations = object : DestinationsNavigator {
        override fun navigate(direction: Direction, onlyIfResumed: Boolean, builder: NavOptionsBuilder.() -> Unit) = Unit
        override fun navigate(route: String, onlyIfResumed: Boolean, builder: NavOptionsBuilder.() -> Unit) = Unit
        override fun navigate(direction: Direction, onlyIfResumed: Boolean, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?) = Unit
        override fun navigate(route: String, onlyIfResumed: Boolean, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?) = Unit
        override fun navigateUp() = false
        override fun popBackStack() = false
        override fun popBackStack(route: Route, inclusive: Boolean, saveState: Boolean) = false
        override fun popBackStack(route: String, inclusive: Boolean, saveState: Boolean) = false
        override fun clearBackStack(route: Route) = false
        override fun clearBackStack(route: String) = false
    }

    /** The file explorer sends nothing back here. */
    private val noResult = object : ResultRecipient<DestinationSpec<*>, String> {
        @Composable override fun onNavResult(listener: (NavResult<String>) -> Unit) = Unit
        @Composable override fun onResult(listener: (String) -> Unit) = Unit
    }

    /** MediaStore ids are unique across its tables, as the media table's key needs them. */
    private fun add(id: Long, table: Uri, name: String, mime: String, type: Int, size: Long, length: Long = 0) {
        app.contentResolver.insert(table, ContentValues().apply {
            put("_id", id); put("_display_name", name); put("title", name); put("_size", size); put("mime_type", mime); put("media_type", type)
            put("_data", "/sdcard/${if (type == 0) "Documents" else "DCIM/Camera"}/$name"); put("date_added", 100L); put("date_modified", 100L)
            put("bucket_display_name", "Camera"); put("width", 4000L); put("height", 3000L); put("duration", length)
        })
    }

    @Before
    fun aPhoneWithPhotosAVideoAndADocument() {
        Robolectric.setupContentProvider(PhoneMediaProvider::class.java, "media")
        add(1, MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), "beach.jpg", "image/jpeg", 1, 2048)
        add(2, MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), "hills.jpg", "image/jpeg", 1, 4096)
        add(3, MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), "party.mp4", "video/mp4", 3, 8192, length = 65_000)
        add(4, MediaStore.Files.getContentUri("external"), "report.pdf", "application/pdf", 0, 1024)
        ShadowEnvironment.addExternalDir("/sdcard")
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // The storage home's scan fills the media table the all-media lists read.
        runBlocking { component.clutterFlyCore().rescanMedia(true) }
    }

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : ViewModel> viewModel(type: Class<T>, folderType: MediaType2): T =
        type.cast(AppSingletonComponent.ViewModelC(component, null, SavedStateHandle(mapOf("folderType" to folderType)), null)
            .hiltViewModelMap.getValue(type).get())

    private fun showAllMedia(folderType: MediaType2): AllMediaViewModel {
        val model = viewModel(AllMediaViewModel::class.java, folderType)
        compose.setContent {
            AllMediaScreen(navigator, noResult, model, fullScreenAdDisplayer = BannerBaseBindings.fullScreenAdManager(compose.activity) as FullScreenAdDisplayer,
                folderType = folderType, windowSize = rememberWindowSize(compose.activity))
        }
        return model
    }

    @Test
    fun allMediaOfImagesListsThePhonesPhotosBySize() {
        showAllMedia(MediaType2.Images)
        val root = compose.activity.window.decorView
        root.waitForText("4.00 KB")
        val texts = root.screenTexts()
        // The photos under their size group, largest first; the video stays out of the images.
        assertEquals(listOf("Images", "Small", "4.00 KB", "2.00 KB"), texts.filter { it in setOf("Images", "Small", "4.00 KB", "2.00 KB", "1:05") })
    }

    @Test
    fun allMediaOfVideosShowsTheVideoWithItsLength() {
        showAllMedia(MediaType2.Videos)
        val root = compose.activity.window.decorView
        root.waitForText("1:05")
        assertTrue(root.screenTexts().toString(), "Videos" in root.screenTexts() && "2.00 KB" !in root.screenTexts())
    }

    @Test
    fun returningToTheScreenClearsItsProgressOnceTheMediaIsLoaded() {
        val model = showAllMedia(MediaType2.Images)
        compose.activity.window.decorView.waitForText("4.00 KB")
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        repeat(50) { if (model.currentState.isInProgress) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        assertFalse(model.currentState.isInProgress)
    }

    @Test
    fun aSizeHeadersSelectAllSelectsTheMediaUnderIt() {
        val model = showAllMedia(MediaType2.Images)
        compose.activity.window.decorView.waitForText("Small")
        model.onEvent(MediaListAction.OnDateSelectAllClick(MediaSelection("SMALL", type = SizeCategory.SMALL)))
        compose.waitForIdle()
        // The selection is worked out on the io dispatcher.
        repeat(50) { if (model.currentState.selectionCount == 0) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        assertEquals(2, model.currentState.selectionCount)
        assertTrue(model.currentState.isAllSelected)
    }

    @Test
    fun otherMediaListsTheUsersDocumentFolder() {
        runBlocking { component.clutterFlyCore().saveFolder(MyFolderEntity(bucketName = "Documents", path = "/sdcard/Documents")) }
        val model = viewModel(OtherMediaViewModel::class.java, MediaType2.MyFolders)
        compose.setContent {
            OtherMediaScreen(destinations, noResult, model, fullScreenAdDisplayer = BannerBaseBindings.fullScreenAdManager(compose.activity) as FullScreenAdDisplayer,
                folderType = MediaType2.MyFolders, windowSize = rememberWindowSize(compose.activity))
        }
        val root = compose.activity.window.decorView
        // The document in the folder shows its size.
        root.waitForText("1.00 KB")
        assertTrue(root.screenTexts().toString(), "My folders" in root.screenTexts())
    }
}
