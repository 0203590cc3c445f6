package tests.home

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import backend.ReplacementBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import tests.backendRule
import tests.clickText
import tests.screenTexts
import tests.waitForText
import java.io.File
import java.time.Duration

/** What the splash is handed on a first run (a link, a shared picture) is where the tutorial leads on to. */
@RunWith(RobolectricTestRunner::class)
class LaunchIntentsTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The splash's Continue, then the tutorial's Skip: what the tutorial starts then. */
    private fun firstRun(launch: Intent): Intent {
        val splash = start(launch)
        splash.window.decorView.waitForText("Continue")
        splash.window.decorView.clickText("Continue")
        val tutorial = start(startedBy(splash))
        tutorial.window.decorView.waitForText("Skip")
        tutorial.window.decorView.clickText("Skip")
        return startedBy(tutorial)
    }

    @Test
    fun `a link handed to the splash opens its feature after the first run's tutorial`() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/battery"))
            .setClassName(app, "com.zalrozo.beam.dashboard.activities.splash.SplashActivity")
        val next = firstRun(link)
        assertEquals("smarttransfer://module/battery", next.dataString)
        assertEquals("com.zalrozo.battery.optimizer.ui.activity.BatteryMainActivity",
            app.packageManager.resolveActivity(next, 0)!!.activityInfo.name)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port") // a phone held upright: the selection lists every file
    fun `each picture shared with the app is listed alone in its share's selection`() {
        val picture = File(app.filesDir, "gallery/sunset.png").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { it.toByte() }) }
        val shared = FileProvider.getUriForFile(app, "${app.packageName}.provider", picture)
        ShadowEnvironment.addExternalDir("/sdcard")  // the phone's shared storage, which the share asks to manage
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)

        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared).setPackage(app.packageName)
        val next = firstRun(send)
        assertEquals("com.zalrozo.share.android.action.CONTENT_SHARED", next.action)
        val selection = start(next).window.decorView
        selection.waitForText("sunset.png")

        // A second share, of another picture, lists that picture alone.
        val forest = File(app.filesDir, "gallery/forest.jpg").apply { writeBytes(ByteArray(32)) }
        val again = Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage(app.packageName)
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(app, "${app.packageName}.provider", forest))
        val second = start(startedBy(start(again))).window.decorView
        second.waitForText("forest.jpg")
        assertFalse("sunset.png" in second.screenTexts())
    }

    /** The activity [from] starts once its animation and launch have run. */
    private fun startedBy(from: Activity): Intent {
        repeat(100) {
            shadowOf(from).nextStartedActivity?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("${from.javaClass.simpleName} started nothing")
    }
}

/** Starts the activity the intent names, or else the one the manifest resolves it to. */
@Suppress("UNCHECKED_CAST")
internal fun start(intent: Intent): Activity {
    val app = ApplicationProvider.getApplicationContext<Context>()
    val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
}
