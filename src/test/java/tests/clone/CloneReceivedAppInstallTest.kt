package tests.clone

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import androidx.startup.InitializationProvider
import app.capability.Capability
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import tests.clickText
import tests.pairing.TwoPhonesOnLoopback
import tests.pairing.cloneFromLink
import tests.share.sheetShows
import tests.transfer.appPortTaken
import tests.screenTexts
import tests.waitForText
import transfer.TransferAction
import transfer.TransferState
import java.io.File

/**
 * The new phone, opened from the clone's link (Continue, Receive), receives the old phone's Notes app with its APK from the
 * old phone (the app's engine in a second graph) over loopback; the Applications card's Install opens the install screen
 * listing Notes, whose Install writes its APK into a package installer session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CloneAppsInstallTest.StagingSession::class])
class CloneReceivedAppInstallTest : TwoPhonesOnLoopback() {

    @Before
    fun start() {
        ShadowChoreographer.setPaused(true) // frames come as the clock moves: the waiting step's hourglass plays forever
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!! // the new phone's address on the office Wi-Fi
        shadowOf(connectivity).setLinkProperties(connectivity.activeNetwork, LinkProperties().apply { addLinkAddress(LinkAddress("192.168.1.23/24")) })
    }

    @After
    fun theNewPhoneStopsListening() {
        (app.component as AppSingletonComponent).dataReceiverRepo().stopTransfer()
        (app.component as AppSingletonComponent).smartNetworkManager().stopTcpListener()
    }

    @Test
    fun installOnTheReceivedAppsCardListsTheAppAndItsInstallHandsTheApkToTheInstaller() {
        // What the phone does on starting the app: App Startup runs the manifest's initializers (the installer's among them).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The old phone's Notes app, picked to go with its APK.
        val apk = File(app.cacheDir, "old-phone/notes/base.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(20_000) { 3 }) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            versionName = "1.0"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes"; nonLocalizedLabel = "Notes"; sourceDir = apk.path; publicSourceDir = apk.path }
        })
        otherPhone.transferSession().run { setSelectedApps(listOf("com.example.notes")); setApkTransferMode(APKTransferMode.APK_MODE_SIZE) }

        // The new phone: the clone's link, its consent and Receive; its connection screen shows its passcode and listens.
        val newPhone = cloneFromLink("Receive").window.decorView
        newPhone.waitForText("Passcode")
        awaitOnThisPhone("the new phone's listener") { appPortTaken().takeIf { it } } // its port, taken

        // The old phone connects to the passcode's address, and the new phone's user accepts.
        val oldPhone = otherPhone.dataSenderRepository()
        val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)
        runBlocking { oldPhone.initializeSession("127.0.0.1", 10_000, local, 5566) }
        sheetShows("Accept").clickText("Accept")
        newPhone.waitForText("Waiting for the transfer")

        // The old phone sends its apps as their APKs, as its dashboard and its sending screen do.
        val chosen = listOf(CapabilityInfo(Capability.APPS, 1))
        runBlocking {
            oldPhone.handleTransferAction(TransferAction.SendAPKTransferMode(APKTransferMode.APK_MODE_SIZE), local)
            oldPhone.handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(chosen), local)
        }
        watching.launch { oldPhone.startTransfer(TransferState.CloneState(chosen, "[]"), APKTransferMode.APK_MODE_SIZE) }
        newPhone.waitForText("Transfer completed")
        shadowOf(app.packageManager).deletePackage("com.example.notes") // Notes is the old phone's: the new phone has it not

        // The Applications card's Install (shown once the card's own state is done, which may follow the header's) opens
        // the install screen with Notes; its Install hands the APK to the installer.
        newPhone.waitForText("Install")
        newPhone.clickText("Install")
        awaitOnThisPhone("the install screen alone") { newPhone.screenTexts().takeIf { "Install applications" in it && "Transfer completed" !in it } }
        newPhone.waitForText("Notes")
        newPhone.clickText("Install")
        awaitOnThisPhone("the APK's install session") { app.packageManager.packageInstaller.allSessions.singleOrNull() } // written on the io dispatcher
    }
}
