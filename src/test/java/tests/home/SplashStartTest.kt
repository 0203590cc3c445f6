package tests.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import backend.BackendRedirect
import backend.ReplacementBackend
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start as the launcher makes it: the manifest's launcher is the splash, which loads the backend configuration. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server, pointed = false)

    private fun start(): Activity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launcher).setup().get()
        settle()
        return activity
    }

    /** The launch runs on the network and the reveal's delays in real time, its animations on frames. */
    private fun settle() = repeat(40) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun `first start shows the splash and its consent, and Continue leads to the tutorial`() {
        System.setProperty(BackendRedirect.SETTING, server.url)
        val splash = start()
        assertEquals("com.zalrozo.beam.dashboard.activities.splash.SplashActivity", splash.javaClass.name)
        val shown = nodes(splash.window.decorView).flatMap { texts(it) }
        assertTrue(shown.toString(), shown.contains("All-in-one data management") && shown.contains("Continue"))
        assertEquals("/AppVersionHandler/configuration.php", server.received.single().path)

        nodes(splash.window.decorView).first { "Continue" in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals("com.zalrozo.beam.dashboard.activities.tutorial.TutorialActivity",
            shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun `a splash restored from saved state after the process died still loads and shows Continue`() {
        System.setProperty(BackendRedirect.SETTING, server.url)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launcher).setup(Bundle()).get()
        settle()
        assertTrue(nodes(splash.window.decorView).flatMap { texts(it) }.contains("Continue"))
    }

    @Test
    fun `without the backend the network error shows, and Close tries again`() {
        val splash = start()
        val shown = nodes(splash.window.decorView).flatMap { texts(it) }
        assertTrue(shown.toString(), shown.contains("All-in-one data management"))
        assertFalse(shown.contains("Continue"))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(nodes(dialog).flatMap { texts(it) }.contains("Error!"))

        System.setProperty(BackendRedirect.SETTING, server.url)
        nodes(dialog).first { "Close" in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertTrue(nodes(splash.window.decorView).flatMap { texts(it) }.contains("Continue"))
        assertFalse(splash.isFinishing)
    }
}
