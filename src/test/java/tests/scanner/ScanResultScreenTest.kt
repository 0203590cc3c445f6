package tests.scanner

import ad.controller.AdAnalyticsEvent
import ad.controller.AdRevenueTracker
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.config2.BannerBaseBindings
import app.di.AppSingletonComponent
import app.di4.DaoProvider
import app.fileimport.SystemClipboard
import app.home2.HomeBindings
import app.intents.AndroidIntentBuilder
import app.intents.QrCodeRepository
import app.permission3.PermissionBindings
import app.ui.components3.rememberWindowSize
import app.ui.navigation.Route
import app.ui.util.NavigationCommand
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.scanner.engine.api.QrCodeCategory
import com.zalrozo.scanner.ui.ui.scanner.ScannerEvent
import com.zalrozo.scanner.ui.ui.scanner.ScannerViewModel
import com.zalrozo.scanner.ui.ui.simple.LinksViewModel
import com.zalrozo.scanner.ui.ui.simple.SimpleDataScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Rule
import org.junit.rules.ExternalResource
import android.content.ComponentName
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.google.mlkit.common.internal.MlKitInitProvider
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import qrcode2.BarcodeAnalyzer
import java.nio.ByteBuffer
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import strings.StringResource
import java.time.Duration

/** A camera frame's QR code is decoded, parsed and stored, and the result screen the scanner opens shows its text. */
@RunWith(RobolectricTestRunner::class)
class ScanResultScreenTest {

    private val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent
    private val db = DaoProvider.provideScannerDatabase(app)
    private val repository = QrCodeRepository(db)

    @After
    fun close() = db.close()

    /** The host activity of the compose rule, known to the package manager before the rule starts it. */
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            // ML Kit's start-up provider, which the system creates as the process starts (Robolectric only on demand).
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "${app.packageName}.mlkitinitprovider")
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun idle(until: () -> Boolean) {
        repeat(50) {
            if (until()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** A camera frame, as CameraX hands it to the analyzer, whose luminance plane shows [text] as a QR code. */
    private fun frameOf(text: String): ImageProxy {
        val size = 200
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val luma = ByteArray(size * size) { if (code[it % size, it / size]) 0 else -1 }
        val plane = object : Image.Plane() {
            override fun getRowStride() = size
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luma)
        }
        val image = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = size
            override fun getHeight() = size
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf(plane)
            override fun close() {}
        }
        val info = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
        return object : ImageProxy {
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, size, size)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getHeight() = size
            override fun getWidth() = size
            override fun getPlanes() = emptyArray<ImageProxy.PlaneProxy>()
            override fun getImageInfo() = info
            override fun getImage() = image
        }
    }

    @Test
    fun aScannedCodeOpensTheResultScreenShowingItsText() {
        val scanner = ScannerViewModel(SavedStateHandle(), component.eventTracker(), ModuleUsageTracker(component.keyValueStore()),
            PermissionBindings.permissionManager(app, component.appConfiguration()), component.keyValueStore(), repository)
        var command: NavigationCommand? = null
        scanner.viewModelScope.launch { command = scanner.uiStateFlow.first() }

        // The scanner view's analyzer hands each decoded code to the view model.
        BarcodeAnalyzer { scanner.handleEvent(ScannerEvent.OnQRCodeResponse(it)) }.analyze(frameOf("meet at the north gate"))
        idle { command != null }

        val route = (command as NavigationCommand.NavigateWithPop).destination as Route.SimpleDataScreen
        assertEquals(QrCodeCategory.TEXT, route.type)
        val activity = compose.activity
        // The arguments the graph's route hands the result screen's view model.
        val arguments = SavedStateHandle(mapOf("type" to route.type, "scanIds" to route.scanIds.toLongArray(), "navigateBack" to route.navigateBack))
        val links = LinksViewModel(arguments, component.keyValueStore(), HomeBindings.adRepository(activity), StringResource(activity), repository,
            AndroidIntentBuilder(activity), SystemClipboard(activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager),
            component.eventTracker())
        val tracker = component.analyticsTracker()
        compose.setContent {
            SimpleDataScreen(windowSize = rememberWindowSize(activity), fullScreenAdDisplayer = BannerBaseBindings.fullScreenAdManager(activity),
                model = links, bannerData = BannerData(false, AdAnalyticsEvent(tracker), AdModule.SCANNER, AdRevenueTracker(tracker, "banner"), "", 0L),
                navigateUp = {}, navigateWithPop = {}, navigate = {})
        }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("meet at the north gate").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Text").assertExists()
        compose.onNodeWithText("Copy text").assertExists()
        compose.waitForIdle()
    }
}
