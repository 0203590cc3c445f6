package tests.home

import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di.AppSingletonComponent
import app.home2.HomeBindings
import app.ui.components3.DeviceType
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.Orientation
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowType
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.dashboard.ui.setting.SettingScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The settings' quick-action switch turns the ongoing notification panel on, which WorkManager then runs. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val phone = WindowSize(WindowType.Compact, WindowType.Medium, Orientation.Portrait, WindowCategory.MOBILE_PORTRAIT,
        DeviceType.MEDIUM, ExtendedWindowCategory.LM_PORTRAIT)

    @Before
    fun setUp() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

    @After
    fun tearDown() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(): View {
        val viewModel = HomeBindings.settingsViewModel(app.component as AppSingletonComponent, SavedStateHandle())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { SettingScreen(phone, {}, {}, viewModel = viewModel) }
        settle()
        return activity.window.decorView
    }

    private fun panelWork() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("smart_notification_panel_work_manager").get().singleOrNull()

    @Test
    fun `turning the quick action on schedules the panel worker`() {
        val screen = show()
        val shown = nodes(screen, unmerged = true).flatMap { texts(it) }
        assertTrue(shown.toString(), shown.containsAll(listOf("Push Notifications", "Quick Action")))

        click(switches(screen).last())
        assertEquals(WorkInfo.State.ENQUEUED, panelWork()!!.state)
        assertEquals(ToggleableState.On, switches(screen).last().config[SemanticsProperties.ToggleableState])
    }

    private fun switches(view: View) = nodes(view, unmerged = true).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun settle() = repeat(10) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
