package tests.home

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.dashboard.activities.resource_missing.ResourceMissingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import tests.clickText
import tests.screenTexts
import tests.waitForText

/** The screen shown when the app's files are missing: it asks for the app again and its button opens the store's page of the app. */
@RunWith(RobolectricTestRunner::class)
class ResourceMissingTest {

    @Test
    fun openStoreOpensTheAppsStorePage() {
        // Frames only as the clock is moved on, so the screen's endless animation can't keep idle() busy.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = Robolectric.buildActivity(ResourceMissingActivity::class.java,
            Intent(app, ResourceMissingActivity::class.java)).setup().get()
        val root = activity.window.decorView
        root.waitForText("Caution!")
        assertTrue(root.screenTexts().toString(), root.screenTexts().any { "download the app again from the store" in it })

        root.clickText("OPEN STORE")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), started.data)
    }
}
