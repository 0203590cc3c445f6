package parts.p07

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.contacts.backup.AutomaticContactsBackup
import app.contacts.backup.BackupRestoreManager
import app.contacts.backup.ContactRestorer
import app.contacts.cleanup.ContactCleanupRepository
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.media3.ContactCounter
import app.media3.ReminderTimestampStore
import app.permission3.PermissionBindings
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel
import data.resolver.ContentResolverImpl
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import app.ads2.AdLimitation
import app.ads2.AdModule
import app.ads2.AdType
import app.ads2.Country
import app.contacts.home.MainScreenRoot
import app.contacts.home.StringHomeFeatureProvider
import app.navigation.VelriTia
import app.scanner2.ScannerHost
import app.source.FullScreenAdDisplayer
import app.ui.components3.DeviceType
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.Orientation
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowType
import com.zalrozo.beam.contactscleaner.ui.main.MainViewModel
import com.zalrozo.beam.contactscleaner.ui.consent.ConsentScreen
import com.zalrozo.beam.contactscleaner.ui.consent.ConsentViewModel
import app.navigation.Home
import app.navigation.PermissionRoute
import com.zalrozo.permission.api.model.PermissionType
import contacts.ContactSyncState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import org.robolectric.Robolectric
import ra.AdConfigurationEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import strings.StringResource
import x20.ContactsResponse

/** The contacts cleaner's summary, merge and removal, on the device's contacts. */
@RunWith(RobolectricTestRunner::class)
class ContactsCleanerJobsTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val device = DeviceContactsProvider.install()
    private val component = app.component as AppSingletonComponent
    private val db = component.contactDatabase()
    private val dispatchers = DispatcherProvider()

    private val permissions = PermissionBindings.permissionManager(app, component.appConfiguration())

    private val repository by lazy {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor())
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build())
        val backups = BackupRestoreManager(app, dispatchers, object : ContactRestorer {
            override suspend fun restore(file: File, cleanUpFirst: Boolean) = error("not used")
            override suspend fun cleanUpContacts() = false
        })
        ContactCleanupRepository(app, dispatchers, ContactCounter(app, ContentResolverImpl(app)), db.getDuplicateDao(),
            db.getContactDao(), backups, AutomaticContactsBackup(backups), db, component.keyValueStore())
    }

    private val fetcher by lazy {
        ContactsFetcherViewModel(repository, dispatchers, app, ModuleUsageTracker(component.keyValueStore()), component.keyValueStore(),
            permissions, StringResource(app), ReminderTimestampStore(component.keyValueStore()))
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
            Thread.sleep(25)
        }
        error("timed out waiting for $what: ${fetcher.progress.value} ${fetcher.contactsCount.value} ${fetcher.incompleteMessage.value} ${fetcher.mergeMessage.value} ${stored()}")
    }

    /** Four contacts on the device: two named Alice, one without a name. Loads them as the home screen does. */
    private fun loaded(): ContactsFetcherViewModel {
        DeviceContactsProvider.add("Alice", "555 0100")
        DeviceContactsProvider.add("Alice", "555 0199")
        DeviceContactsProvider.add("", "555 0300")
        DeviceContactsProvider.add("Bob", "555 0200")
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        fetcher.startLoad()
        waitFor("the summary") { fetcher.progress.value is ContactsResponse.Success<*> && fetcher.mergeMessage.value != null && fetcher.contactsCount.value > 0 }
        return fetcher
    }

    private fun stored() = runBlocking { db.getDuplicateDao().getAllContacts().first() }

    /** No ad is shown here: no ad overlay, no full-screen ad, no banner. */
    private val ads = object : ScannerHost {
        override fun getOverlay() = emptyFlow<AdConfigurationEvent>()
        override fun getPreview() = emptyFlow<AdConfigurationEvent>()
        override fun attach(host: Activity) = Unit
        override fun isActive() = false
        override fun handleResult(hints: MutableMap<Any?, Any?>?, limitation: AdLimitation?, country: Country?) = false
        override fun onBarcode(module: AdModule?, type: AdType?) = false
        override fun onDismiss(module: AdModule?) = Unit
    }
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
    fun homeShowsTheContactsTheIncompleteAndTheMergeableAndOpensMerging() {
        val summary = loaded()
        val store = component.keyValueStore()
        val home = MainViewModel(repository, Dispatchers.IO, component.eventTracker(), StringHomeFeatureProvider(StringResource(app)), ads,
            ModuleUsageTracker(store), ContactSyncState(), StringResource(app), component.experiments(), ReminderTimestampStore(store),
            dispatchers, permissions)
        val opened = mutableListOf<Any>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { MainScreenRoot(phone, noBanner, noFullScreenAd, summary, { opened += it }, home) }
        // The screen hands the count to its view model once it has settled.
        waitFor("the home screen") { home.currentState.contactsSize == 4 }

        val shown = nodes(activity.window.decorView).mapNotNull(::text)
        assertTrue(shown.toString(), shown.containsAll(listOf("4 contacts", "Fix 1 incomplete contacts", "2 contacts can be merged")))
        nodes(activity.window.decorView).first { text(it) == "Merge contacts" }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the merge screen") { opened.isNotEmpty() }
        assertEquals(listOf<Any>(VelriTia), opened)
        shadowOf(Looper.getMainLooper()).idle()
    }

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

    @Test
    fun sameNameContactsMergeIntoOneContactWithBothNumbers() {
        val fetcher = loaded()
        fetcher.mergeSelected(stored().filter { it.name == "Alice" })
        waitFor("the merge") { fetcher.mergeFinished.value }
        val alices = device.contacts().values.filter { it.first == "Alice" }
        assertEquals(listOf(listOf("555 0100", "555 0199")), alices.map { it.second.sorted() })
        assertEquals(3, device.contacts().size)
    }

    @Test
    fun contactsWithoutANameAreRemovedFromTheDevice() {
        val fetcher = loaded()
        fetcher.deleteSelected(stored().filter { it.name.isEmpty() })
        waitFor("the removal") { fetcher.deleteFinished.value }
        assertEquals(listOf("Alice", "Alice", "Bob"), device.contacts().values.map { it.first }.sortedBy { it })
        assertEquals(3, stored().size)
    }
}
