package tests.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.ReplacementBackend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.backendRule
import tests.clickText
import tests.screenTexts
import tests.waitForText

/** A flag the backend's configuration sets takes effect once home's dashboard has loaded it. */
@RunWith(RobolectricTestRunner::class)
class BackendFlagTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `show_windows_backup from the configuration adds the desktop item to the backup menu`() {
        server.configuration = """{"flags":{"others":{"show_windows_backup":true}}}"""
        val splash = start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))
        splash.window.decorView.waitForText("Continue")
        splash.window.decorView.clickText("Continue")
        val tutorial = start(waitForStart(splash))
        tutorial.window.decorView.waitForText("Skip")
        tutorial.window.decorView.clickText("Skip")
        val home = start(waitForStart(tutorial))
        home.window.decorView.waitForText("Backup & Restore")
        home.window.decorView.clickText("Backup & Restore")
        val backup = start(shadowOf(home).nextStartedActivity).window.decorView
        backup.waitForText("Windows")
        assertTrue(backup.screenTexts().toString(), backup.screenTexts().containsAll(listOf("Local", "Cloud", "Windows")))
    }

    /** The activity [from] starts once its animation and launch have run. */
    private fun waitForStart(from: Activity): Intent {
        repeat(100) {
            shadowOf(from).nextStartedActivity?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("${from.javaClass.simpleName} started nothing")
    }
}
