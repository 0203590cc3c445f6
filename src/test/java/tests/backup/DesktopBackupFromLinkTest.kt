package tests.backup

import android.Manifest
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.billing.Product
import app.billing.SubscriptionResult
import app.capability.Capability
import app.context.SenderPacket
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import backend.DesktopRelay
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.backup.restore.ui.activity.BackupActivity
import injection.modules.AndroidContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import tests.backendRule
import tests.clickText
import tests.screenTexts
import tests.storage.PhoneMediaProvider
import tests.share.sheetShows
import tests.transfer.takeAppPort
import tests.typeInto
import tests.waitForText
import showcase.ShowCaseChecker
import subscription.SubscriptionRepository
import java.io.File
import java.time.Duration
import java.nio.channels.FileLock
import kotlin.random.Random

/**
 * The desktop backup from the backup link: a subscriber with the desktop backup switched on pairs the desktop by the
 * passcode it shows (a wrong one is refused) and backs up to it: the desktop, asked over the relay, answers with its
 * address, takes the phone's link and accepts it; the picture picked on the file selection and confirmed is sent from the
 * sending screen and arrives at the desktop.
 * The desktop is the relay's desktop, answered as a desktop does, and the engine's own receiving side in an object graph
 * (and on a link) of its own.
 */
@RunWith(RobolectricTestRunner::class)
class DesktopBackupFromLinkTest : DesktopLoopback() {

    @Test
    fun `a desktop paired by its passcode from the backup link receives the picture picked and confirmed`() {
        // Frames only as the clock is moved on, so the detected device's endless animation can't keep idle() busy.
        ShadowChoreographer.setPaused(true)
        // The inputs: the configuration's desktop backup flag, a subscriber, Wi-Fi with location on, a picture on the phone.
        phone.experiments().setConfigurations(mapOf(ModuleType.DEFAULT to mapOf("show_windows_backup" to true)))
        app.subscriptionRepository = subscribed
        onWifi("HomeWifi")
        val photo = picture("beach.jpg")
        ShowCaseChecker(app).markShown("ContentSelectionIntro")  // the selection's tips were seen on an earlier visit
        // The desktop shows its passcode at the relay and listens for the phone.
        server.desktopRelay.desktops["123456"] = DesktopRelay.Desktop("Office PC", "pc-1", "secret-1", "127.0.0.1", "HomeWifi")
        runBlocking { receiver.setTransferMode(TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE)) }

        val root = Robolectric.buildActivity(BackupActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/backup-restore"))).setup().get().window.decorView
        root.waitForText("Windows")
        root.clickText("Windows")
        root.waitForText("SKIP")
        root.clickText("SKIP")
        root.waitForText("Enter passcode")
        root.typeInto(null, "654321")
        root.clickText("Continue")
        sheetShows("The activation code is wrong or has expired. Get a new code and try again.").clickText("OK")

        root.typeInto(null, "123456")
        root.clickText("Continue")
        root.waitForText("Detected device")
        root.clickText("Pair")
        sheetShows("Connection successful").clickAny("CONTINUE", "Continue")
        root.waitForText("Last backup")
        root.clickText("Detected device")

        // The desktop reads the phone's status request and answers with its address; it accepts the phone that connects.
        waitFor("the phone's status request") { server.desktopRelay.waiting("mobile-pc-1").isNotEmpty() }
        server.desktopRelay.publish("wpf-pc-1", "pc-1", """{"type":"connectionDetailsResponse","payload":{"ipAddress":"127.0.0.1","port":5566}}""")
        waitFor("the phone's link") { desktop.smartNetworkManager().isConnected() }
        runBlocking { receiver.handleTransferEvent(SenderPacket.AcceptPacket(setOf(Capability.PICTURES))) }

        root.waitForText(photo.name)  // the file selection, on the link to the desktop

        // The picture picked, Start backup opens the confirmation, whose Start backup opens the sending screen.
        root.clickText(photo.name)
        root.waitForText("Start backup")
        root.clickText("Start backup")
        // The confirmation's list, once the selection (and its own Start backup) has left the screen.
        waitFor("the confirmation") { root.screenTexts().let { "selected" in it && "Videos" !in it } }
        root.clickText("Start backup")
        root.waitForText("Backing up")  // the sending screen
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        waitFor("the picture at the desktop") { pictures.walkTopDown().any { it.name == photo.name && it.length() == photo.length() } }
        assertArrayEquals(photo.readBytes(), pictures.walkTopDown().single { it.name == photo.name }.readBytes())
    }

    /** Clicks the first of [labels] the window shows (a button's label may be drawn in capitals). */
    private fun View.clickAny(vararg labels: String) = clickText(labels.firstOrNull { it in screenTexts() } ?: labels.first())

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("waited for: $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    /** The phone on the Wi-Fi network [ssid], with location on and allowed. */
    private fun onWifi(ssid: String) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(wifi).addCapability(it) }
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    /** A picture in the phone's camera folder, known to its media store, which the app may read. */
    private fun picture(name: String): File {
        Robolectric.setupContentProvider(PhoneMediaProvider::class.java, "media")
        val photo = File(ShadowEnvironment.addExternalDir("/sdcard"), "DCIM/Camera/$name").apply { parentFile!!.mkdirs(); writeBytes(Random(5).nextBytes(40_000)) }
        app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_display_name", photo.name); put("title", photo.name); put("_size", photo.length())
            put("_data", photo.path); put("date_added", 100L); put("date_modified", 100L)
            put("mime_type", "image/jpeg"); put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE); put("bucket_display_name", "Camera"); put("width", 4L); put("height", 3L)
        })
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        return photo
    }

    /** A subscriber: the test's own billing answer. */
    private val subscribed = object : SubscriptionRepository {
        override fun init() {}
        override fun endConnection() {}
        override fun observeState(): Flow<SubscriptionResult> = emptyFlow()
        override fun isConnected() = true
        override fun observePurchases(): Flow<SubscriptionResult> = emptyFlow()
        override fun observeProducts(): Flow<List<Product>> = emptyFlow()
    }
}
