package tests.injection

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.ModuleType
import app.di.AppSingletonComponent
import experiments.ExperimentKey
import app.launch.BackendLaunchDataSource
import app.analytics5.FirebaseAnalyticsTracker
import batteryhistory.BatteryHistoryRepository
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.battery.optimizer.impl.history.BatteryHistoryWorker
import com.zalrozo.beam.share.presentation.activity.BravoTixViewModel
import com.zalrozo.beam.dashboard.activities.splash.SplashActivity
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The object graph the App creates: the activities' fields and the workers come from its component. */
@RunWith(RobolectricTestRunner::class)
class AppGraphTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component get() = app.component as AppSingletonComponent

    @Test
    fun splashFieldsAreInjectedThroughTheAppComponent() {
        assertSame(component, (app as GeneratedComponentManager<*>).generatedComponent())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertTrue(splash.launchDataSource is BackendLaunchDataSource)
        assertTrue(splash.analyticsTracker is FirebaseAnalyticsTracker)
    }

    @Test
    fun viewModelOfTheActivityFactoryGetsItsDependencies() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        val viewModel = ViewModelProvider(splash)[BravoTixViewModel::class.java]
        assertTrue(viewModel.getIsShareFeatureUsed())
        assertEquals(false, component.keyValueStore().loadOrNull("action_performed_share", Boolean::class.java))
    }

    @Test
    fun batteryHistoryWorkerRunsThroughWorkManagerWithTheAppsFactory() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57))
        component.keyValueStore().store("lastTriggered", System.currentTimeMillis() - 2 * 3_600_000L)

        val request = OneTimeWorkRequestBuilder<BatteryHistoryWorker>().build()
        WorkManager.getInstance(app).enqueue(request).result.get()
        var state: WorkInfo.State? = null
        repeat(50) {
            if (state?.isFinished != true) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                state = WorkManager.getInstance(app).getWorkInfoById(request.id).get()!!.state
            }
        }

        assertEquals(WorkInfo.State.SUCCEEDED, state)
        assertEquals(listOf(57), BatteryHistoryRepository(app, component.keyValueStore()).loadHistory().map { it.percentage })
    }

    @Test
    fun premiumScreenOfAnExperimentIsShownOncePerDayOnlyWhereItIsOn() {
        val experiments = component.experiments()
        val premium = ExperimentKey.ShowPremiumScreenBeforeAction
        experiments.setConfigurations(mapOf(ModuleType.SHARE to mapOf(premium.key to true)))
        assertSame(experiments, component.experiments())

        assertFalse(experiments.shouldShowPremiumScreen(premium, ModuleType.CLONE, true))
        assertTrue(experiments.shouldShowPremiumScreen(premium, ModuleType.SHARE, false))
        assertTrue(experiments.shouldShowPremiumScreen(premium, ModuleType.SHARE, true))
        assertFalse(experiments.shouldShowPremiumScreen(premium, ModuleType.SHARE, true))
    }

    @Test
    fun deviceIdIsTheAndroidIdAndIsKeptForWhenItCannotBeRead() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a-1")
        assertEquals("a-1", component.appConfiguration().networkConfiguration.authorizationKey())
        assertEquals("a-1", component.keyValueStore().loadOrNull("device_id", String::class.java))
    }
}
