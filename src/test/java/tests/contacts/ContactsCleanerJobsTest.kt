package tests.contacts

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import app.permission3.PermissionBindings
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ad.controller.AdAnalyticsEvent
import ad.controller.AdRevenueTracker
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.ads2.AdType
import app.source.FullScreenAdDisplayer
import app.ui.components3.DeviceType
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.Orientation
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowType
import com.zalrozo.beam.contactscleaner.ui.consent.ConsentScreen
import com.zalrozo.beam.contactscleaner.ui.consent.ConsentViewModel
import app.navigation.Home
import app.navigation.PermissionRoute
import com.zalrozo.permission.api.model.PermissionType
import org.robolectric.Robolectric
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import strings.StringResource

/** The contacts cleaner's first-run consent, before the contacts may be read. */
@RunWith(RobolectricTestRunner::class)
class ContactsCleanerJobsTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent

    private val permissions = PermissionBindings.permissionManager(app, component.appConfiguration())

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
            Thread.sleep(25)
        }
        error("timed out waiting for $what")
    }

    /** No ad is shown here: no full-screen ad, no banner. */
    private val noFullScreenAd = object : FullScreenAdDisplayer {
        override fun reset() = Unit
        override fun loadFullScreenAd(activity: Activity, adModule: AdModule, fullScreenAdRequest: FullScreenAdDisplayer.AdType, autoLoad: Boolean, adTag: String?) = Unit
        override fun showFullScreenAd(activity: Activity, adModule: AdModule, fullScreenAdRequest: FullScreenAdDisplayer.AdType, autoLoad: Boolean, adTag: String?) = Unit
    }
    private val noBanner = BannerData(false, AdAnalyticsEvent(component.analyticsTracker()), AdModule.CONTACTS,
        AdRevenueTracker(component.analyticsTracker(), "banner_ad_impression"), "banner", 0L)
    private val phone = WindowSize(WindowType.Compact, WindowType.Medium, Orientation.Portrait, WindowCategory.MOBILE_PORTRAIT,
        DeviceType.MEDIUM, ExtendedWindowCategory.LM_PORTRAIT)

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.rootSemanticsNode)) { it.flatMap { n -> n.children }.ifEmpty { null } }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    @Test
    fun consentContinuesToThePermissionScreenThenToHomeOnceContactsMayBeRead() {
        val consent = ConsentViewModel(permissions, app.subscriptionRepository, component.experiments(),
            ModuleUsageTracker(component.keyValueStore()), StringResource(app))
        val opened = mutableListOf<Any>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ConsentScreen(phone, noFullScreenAd, consent, bannerData = noBanner, navigate = { opened += it }) }
        shadowOf(Looper.getMainLooper()).idle()
        fun clickContinue() = nodes(activity.window.decorView).first { text(it) == "Continue" }.config[SemanticsActions.OnClick].action!!.invoke()

        val shown = nodes(activity.window.decorView).mapNotNull(::text)
        assertTrue(shown.toString(), "Contacts Cleaner" in shown && "Continue" in shown)
        clickContinue()
        waitFor("the permission screen") { opened.isNotEmpty() }
        assertEquals(listOf<Any>(PermissionRoute(listOf(PermissionType.READ_CONTACT))), opened)
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        clickContinue()
        waitFor("home") { opened.size == 2 }
        assertEquals(Home, opened.last())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
