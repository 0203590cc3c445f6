package tests.clone

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.core2.Provider
import app.core2.TransferMode2
import app.media3.InstalledAppRepository
import app.mms.AppInfoRepository
import app.upload.AppTransferSender
import app.upload.BatchPacketSender
import app.upload.FileChunkSender
import backend.ReplacementBackend
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import io.files.FileTransport
import io.files.FileUploadInteractor
import k10.ApplicationVendorChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import osversion.OsVersionChecker
import tests.backendRule
import tests.clickText
import tests.transfer.AppReceiverFixture
import tests.transfer.memoryStore
import tests.screenTexts
import tests.waitForText
import session.TransferSessionRepository
import transfer.DeviceInfoStore
import transfer.SmartNetworkSender
import transfer.TransferAction
import transfer.TransferRole
import transfer.TransferState
import java.io.File
import java.time.Duration

/** The new phone receiving the old phone's apps (their list) in the clone's transfer activity, over loopback: the end of such a transfer shows its hints, Continue opens the completed screen, and the app waits in the Install list. */
@RunWith(RobolectricTestRunner::class)
class CloneReceivingAppsTest : AppReceiverFixture() {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)
    private val watching = CoroutineScope(Dispatchers.IO)

    @Before
    fun start() {
        ShadowChoreographer.setPaused(true) // frames come as the clock moves: the waiting step's hourglass plays forever
    }

    @After
    fun stop() {
        watching.cancel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** The old phone: its Notes app, picked under Apps, sent as a list. */
    private fun oldPhone(): transfer.DataSenderRepository {
        val apk = File(app.cacheDir, "old-phone/notes/base.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(20_000) { 3 }) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            versionName = "1.0"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes"; nonLocalizedLabel = "Notes"; sourceDir = apk.path; publicSourceDir = apk.path }
        })
        val chosen = TransferSessionRepository().apply { setSelectedApps(listOf("com.example.notes")); setApkTransferMode(APKTransferMode.APK_MODE_LIST) }
        val link = SmartNetworkSender(senderLink)
        val packets = BatchPacketSender(link, unused(FileTransport::class.java))
        val installed = InstalledAppRepository(app.packageManager, dispatchers, ApplicationVendorChecker(app.packageManager), OsVersionChecker())
        return contactSender(senderLink, mapOf(Capability.APPS to AppTransferSender(AppInfoRepository(installed), link, json, DeviceInfoStore(memoryStore()), chosen,
            FileChunkSender(packets, unused(FileUploadInteractor::class.java)), packets, unused(FileUploadInteractor::class.java))))
    }

    private fun dialogShowing(text: String): View {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
                .firstOrNull { text in it.screenTexts() }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no dialog shows '$text'")
    }

    @Test
    fun aTransferWithAppsReachesTheCompletedScreen() {
        val sender = oldPhone()
        val screen = Robolectric.buildActivity(CloneTransferActivity::class.java,
            Intent(app, CloneTransferActivity::class.java).putExtra("transfer_start_route_name", TransferRole.TARGET)).setup().get().window.decorView
        screen.waitForText("Passcode")
        connect(sender, local)
        dialogShowing("Accept").clickText("Accept")
        screen.waitForText("Waiting for the transfer")

        val chosen = listOf(CapabilityInfo(Capability.APPS, 1))
        // As the old phone's dashboard does before the start, the mode the apps go in (the new phone reads their packets by it).
        runBlocking { sender.handleTransferAction(TransferAction.SendAPKTransferMode(APKTransferMode.APK_MODE_LIST), local) }
        runBlocking { sender.handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(chosen), local) }
        screen.waitForText("Categories transferred 0/0")
        watching.launch { sender.startTransfer(TransferState.CloneState(chosen, "[]"), APKTransferMode.APK_MODE_LIST) }

        // The end of a transfer with apps shows where they are installed, and Continue opens the completed screen.
        screen.waitForText("Transfer completed")
        screen.clickText("Continue")
        screen.waitForText("Optimize your phone")

        // The received app waits in the clone's Install list.
        val install = Intent("com.zalrozo.clone.android.action.OPEN_PENDING_APPS_ACTION").setPackage(app.packageName)
        Robolectric.buildActivity(CloneMainActivity::class.java, install).setup().get().window.decorView.waitForText("Notes")
    }
}
