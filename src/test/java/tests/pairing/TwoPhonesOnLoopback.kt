package tests.pairing

import android.Manifest
import android.app.AppOpsManager
import android.content.ContentValues
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.content.Intent
import android.net.Uri
import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import org.robolectric.Robolectric
import tests.clickText
import tests.typeInto
import tests.waitForText
import showcase.ShowCaseChecker
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import injection.modules.AndroidContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import tests.backendRule
import tests.transfer.takeAppPort
import java.io.File
import java.time.Duration

/**
 * Two phones on the same 5 GHz Wi-Fi over loopback: this phone is the app; the other is the app's engine in a second graph
 * ([otherPhone], its own link and engine), whose receiving side is [receiver].
 */
abstract class TwoPhonesOnLoopback {

    internal val app = ApplicationProvider.getApplicationContext<App>()
    protected val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    protected val otherPhone = AppSingletonComponent(AndroidContextHolder(app))
    protected val receiver = otherPhone.dataReceiverRepo()
    protected val watching = CoroutineScope(Dispatchers.IO)

    @Before
    fun bothOnTheOfficeWifi() {
        takeAppPort()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        listOf(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.OPSTR_WRITE_SETTINGS).forEach {
            shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(it, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(wifi).addCapability(it) }
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().apply {
            shadowOf(this).setSSID("Office"); shadowOf(this).setFrequency(5180)
        })
    }

    @After
    fun tearDown() {
        watching.cancel()
        receiver.stopTransfer()
        (app.component as AppSingletonComponent).smartNetworkManager().stopTcpSocket()
        otherPhone.smartNetworkManager().stopTcpSocket()
        otherPhone.smartNetworkManager().stopTcpListener()
        Thread.sleep(300) // the sockets close on their own threads
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets this phone's screens run until [arrived] gives something. */
    protected fun <T> awaitOnThisPhone(what: String, arrived: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            arrived()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("$what did not arrive")
    }

    /** A picture of this phone, in its media store (in the test's own storage folder). */
    protected fun picture(name: String, bytes: ByteArray) = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/$name").apply {
        parentFile!!.mkdirs(); writeBytes(bytes)
        app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_display_name", name); put("title", name); put("_size", length()); put("_data", path)
            put("date_added", 100L); put("date_modified", 100L); put("mime_type", "image/jpeg")
            put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE); put("bucket_display_name", "Camera"); put("width", 4L); put("height", 3L)
        })
    }
}

/**
 * This phone as the old phone, from the clone's link: its consent, Send, and the new phone's passcode [code]; its
 * connection screen then asks the new phone to connect. Animations are off, as on a test phone (the dashboard's spinner
 * then does not run the looper endlessly); the dashboard's intro was seen.
 */
internal fun oldPhoneFromLink(code: String): CloneTransferActivity {
    val app = ApplicationProvider.getApplicationContext<App>()
    Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    ShowCaseChecker(app).markShown("PrireTorScreenIntro")
    return cloneFromLink("Send").apply { window.decorView.run { typeInto(null, code); clickText("Continue") } }
}

/** This phone from the clone's link: its consent and [role] (Send or Receive), on to that role's transfer screens. */
internal fun cloneFromLink(role: String): CloneTransferActivity {
    val chooser = Robolectric.buildActivity(CloneMainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/clone"))).setup().get()
    chooser.window.decorView.run { waitForText("Continue"); clickText("Continue"); waitForText(role); clickText(role) }
    return Robolectric.buildActivity(CloneTransferActivity::class.java, shadowOf(chooser).nextStartedActivity).setup().get()
}
