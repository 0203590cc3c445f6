package tests.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import com.zalrozo.beam.dashboard.activities.home.HomeActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di.AppSingletonComponent
import app.format3.ByteSizeFormatterImpl
import app.home.model.ListItem
import app.home.model.SectionHeader
import app.ui.components3.WindowCategory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.home2.DashboardBindings
import backend.BackendRedirect
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.runBlocking
import backend.ReplacementBackend
import org.junit.Rule
import tests.backendRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import java.time.Duration

/** The launcher's splash, Continue, the tutorial's Skip, then home, whose tiles open their modules by link. */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server, pointed = false)

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the start reaches home, whose File Share tile opens the share module`() {
        System.setProperty(BackendRedirect.SETTING, server.url)
        val splash = start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))
        click(splash, "Continue")
        val tutorial = start(shadowOf(splash).nextStartedActivity)
        click(tutorial, "Skip")
        val home = start(shadowOf(tutorial).nextStartedActivity)
        assertEquals("com.zalrozo.beam.dashboard.activities.home.HomeActivity", home.javaClass.name)
        val shown = nodes(home.window.decorView).flatMap { texts(it) }
        assertTrue(shown.toString(), shown.containsAll(listOf("Phone Clone", "File Share", "Storage", "Contacts", "Network")))

        click(home, "File Share")
        val opened = shadowOf(home).nextStartedActivity
        assertEquals("smarttransfer://module/share", opened.dataString)
        assertEquals("com.zalrozo.beam.share.presentation.activity.BravoTixActivity",
            app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
    }

    @Test
    fun `with notifications off, the settings tab's panel switch opens the permission route and schedules nothing`() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val home = start(Intent(app, HomeActivity::class.java))
        // The bottom bar's tabs: Home, Account (the settings), Menu.
        val tabs = nodes(home.window.decorView).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }
        tabs[1].config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        val switches = nodes(home.window.decorView, unmerged = true).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        switches.last().config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        val shown = nodes(home.window.decorView).flatMap { texts(it) }
        assertTrue(shown.toString(), shown.containsAll(listOf("Permissions", "Push notification")))
        // Without the permission the panel is not scheduled.
        assertEquals(emptyList<WorkInfo>(), WorkManager.getInstance(app).getWorkInfosForUniqueWork("smart_notification_panel_work_manager").get())
    }

    @Test
    fun `the menu tab opens the FAQ page from the configuration, the feedback form and the rate-us sheet`() {
        val home = start(Intent(app, HomeActivity::class.java))
        val tabs = nodes(home.window.decorView).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }
        tabs[2].config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        click(home, "FAQ")
        val page = shadowOf(home).nextStartedActivity
        assertEquals("com.zalrozo.common.ui.screen.activities.internal.WebViewActivity", page.component!!.className)
        assertEquals("https://www.legal-pages.example/faq.html?params=app", page.getStringExtra("web_url"))
        click(home, "Feedback")
        assertEquals("com.zalrozo.beam.dashboard.activities.feedback.FeedbackActivity", shadowOf(home).nextStartedActivity.component!!.className)

        // Rate us: its sheet, where OK without a star (a low rating) leads to the feedback form too.
        click(home, "Rate us")
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(nodes(sheet).flatMap { texts(it) }.contains("How do you like the app? Tap a star to rate it."))
        nodes(sheet).first { "OK" in texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals("com.zalrozo.beam.dashboard.activities.feedback.FeedbackActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun `two copies of one image in the media table give home's unwanted-media card`() {
        System.setProperty(BackendRedirect.SETTING, server.url)
        val component = (app as App).component as AppSingletonComponent
        val copy = MediaEntity(id = 1, size = 1000, mimeType = "image/jpeg", hashValue = "h1", bucketName = "Camera")
        runBlocking { component.mediaDatabase().favoriteDao().insertMedia(listOf(copy, copy.copy(id = 2, size = 500, bucketName = "Download"))) }

        val card = runBlocking { DashboardBindings.dashboardViewModel(component).loadDuplicateStorageCard() } as ListItem.StorageRow
        assertEquals("We found unwanted media", card.title)
        assertEquals("${card.value} ${card.unit}", ByteSizeFormatterImpl().formatSize(1500, containsSizeUnit = true))
        assertEquals("smarttransfer://module/storage", card.deepLink)
        assertEquals(1500L, component.keyValueStore().loadOrDefault("recommendations_storage_duplicate", 0L, Long::class.java))
    }

    @Test
    fun `resuming home again keeps one copy of its recommendation cards`() {
        System.setProperty(BackendRedirect.SETTING, server.url)
        val component = (app as App).component as AppSingletonComponent
        val copy = MediaEntity(id = 1, size = 1000, mimeType = "image/jpeg", hashValue = "h1", bucketName = "Camera")
        runBlocking { component.mediaDatabase().favoriteDao().insertMedia(listOf(copy, copy.copy(id = 2, size = 500, bucketName = "Download"))) }
        val vm = DashboardBindings.dashboardViewModel(component)
        vm.setWindowCategory(WindowCategory.MOBILE_PORTRAIT)
        val owner = object : LifecycleOwner { override val lifecycle: Lifecycle = LifecycleRegistry(this) }

        vm.onResume(owner)
        repeat(100) { if (SectionHeader !in vm.cardsList) Thread.sleep(50) }
        val first = vm.cardsList.toList()
        vm.onResume(owner)
        repeat(60) { if (vm.cardsList.size <= first.size) Thread.sleep(50) }
        assertTrue(first.toString(), SectionHeader in first)
        assertEquals(first, vm.cardsList.toList())
    }

    @Test
    fun `home keeps the screen awake only while it is shown`() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().also { settle() }
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        home.pause().stop()
        assertFalse(lock.isHeld)
        home.restart().resume().also { settle() }
        assertTrue(lock.isHeld)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get().also { settle() }
    }

    private fun click(activity: Activity, text: String) {
        nodes(activity.window.decorView).first { text in texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun settle() = repeat(30) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
