package tests.share

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.Process
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.migration.connection.activationCode.data.local.ActivationCodeRequestDto
import domain.outcome.Outcome
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import transfer.EngineBindings
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tests.backendRule
import tests.clickText
import tests.screenTexts
import tests.waitForText
import search.field.StartRoute
import showcase.ShowCaseChecker
import java.time.Duration

/**
 * The share transfer as the sender, nearby: from the choice of how to transfer it reaches the connection screen, where
 * the receiver's QR code is scanned or its passcode typed; a passcode the backend doesn't know is refused, and a
 * receiver on another Wi-Fi network is not connected to.
 */
@RunWith(RobolectricTestRunner::class)
class ShareSenderConnectionTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSenderReachesTheConnectionScreenAndAnUnknownPasscodeIsRefused() {
        val root = openSenderConnectionScreen()
        root.waitForText("Enter passcode")

        root.typeText("000000")
        root.clickText("Continue")
        sheetShows("This code is invalid or was already used")
    }

    @Test
    fun theReceiversPasscodeFromAnotherWifiNetworkAsksForTheSameNetwork() {
        val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
        val requested = runBlocking { EngineBindings.activationCodes(component).requestActivationCode("Office", "1", "share").toList().last() }
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.getSystemService(AppOpsManager::class.java))  // the app may change the system settings
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val root = openSenderConnectionScreen()
        root.waitForText("Enter passcode")

        root.typeText(((requested as Outcome.Success<*>).value as ActivationCodeRequestDto).code.toString())
        root.clickText("Continue")
        sheetShows("Connect both phones to the same Wi-Fi network, and this phone to its 5 GHz band")
    }

    private fun View.typeText(text: String) {
        val field = roots(rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}

/**
 * Opens the share's network choice as the sender (or the receiver) on a Wi-Fi network with location on, with the tips
 * named [tipsSeen] seen on an earlier visit.
 */
internal fun openShareOnWifi(sender: Boolean, vararg tipsSeen: String): View {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    val wifi = ShadowNetworkCapabilities.newInstance()
    listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(wifi).addCapability(it) }
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    tipsSeen.forEach { ShowCaseChecker(app).markShown(it) }
    val open = Intent(app, ShareTransferActivity::class.java)
        .putExtra("transfer_start_route_name", StartRoute.CHOOSE_NETWORK)
        .putExtra("is_sender_key", sender)
    return Robolectric.buildActivity(ShareTransferActivity::class.java, open).setup().get().window.decorView
}

/** Opens the share as the sender on a Wi-Fi network with location on, past the tips, and taps Share nearby. */
internal fun openSenderConnectionScreen(): View {
    val root = openShareOnWifi(true, "ShareSenderChooseNetworkIntro", "ShareSenderConnectionIntro")
    root.waitForText("Share nearby")
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))  // the buttons take one tap a second
    root.clickText("Share nearby")
    return root
}

/** The app's windows: the dialogs open as bottom sheets, in windows of their own. */
@Suppress("UNCHECKED_CAST")
internal fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    .let { global -> global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View> }

/** Waits for a window (a dialog's bottom sheet, say) showing [text], and gives it. */
internal fun sheetShows(text: String): View {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        windows().firstOrNull { text in it.screenTexts() }?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("'$text' not shown; on screen: ${windows().map { it.screenTexts() }}")
}
