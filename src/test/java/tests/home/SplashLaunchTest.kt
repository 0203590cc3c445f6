package tests.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.account.DataState
import app.analytics2.AnalyticsTracker
import app.config3.AdImpression
import app.launch.LaunchData
import com.zalrozo.beam.dashboard.activities.splash.SplashAction
import com.zalrozo.beam.dashboard.activities.splash.SplashDestination
import com.zalrozo.beam.dashboard.activities.splash.SplashViewModel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashLaunchTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = context.getSharedPreferences("splash-test", Context.MODE_PRIVATE)
    private val events = mutableListOf<Pair<String, Map<*, *>>>()
    private val tracker = object : AnalyticsTracker {
        override fun setListener(listener: AdImpression?) = Unit
        override fun setScreen(route: String?) = Unit
        override fun trackEvent(eventName: String, params: Map<*, *>) { events += eventName to params }
        override suspend fun handleDeepLink(p0: Intent?): Any? = null
    }

    private fun loaded(data: LaunchData) = flowOf(DataState(loading = true), DataState(data = data))

    private fun viewModel(source: () -> kotlinx.coroutines.flow.Flow<DataState<LaunchData>>) =
        SplashViewModel({ source() }, tracker, preferences, { true })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun firstRunGoesToTheTutorialThenLaterRunsGoOn() {
        repeat(2) { run ->
            val vm = viewModel { loaded(LaunchData(updateRequired = false, consentRequired = false)) }
            vm.launch(Intent(Intent.ACTION_MAIN))
            idle()
            assertNull(vm.currentState().destination)
            vm.onAnimationCompleted()
            val expected = if (run == 0) SplashDestination.Tutorial else SplashDestination.Next
            assertEquals(expected, vm.currentState().destination)
        }
        assertEquals("launch_deeplink" to mapOf("action" to Intent.ACTION_MAIN), events.first())
    }

    @Test
    fun consentAndUpdateHoldTheSplashUntilAnswered() {
        val vm = viewModel { loaded(LaunchData(updateRequired = true, consentRequired = true)) }
        vm.onAnimationCompleted()
        vm.launch(Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/share")))
        idle()
        assertEquals(SplashDestination.UpdateRequired, vm.currentState().destination)
        vm.onUpdateDialogContinue()
        assertTrue(vm.currentState().showConsent && vm.currentState().isConsentDataAvailable)
        assertNull(vm.currentState().destination)
        vm.onConsentAccepted()
        // On the first run the tutorial comes first, even with a link to follow (the tutorial leads on to it).
        assertEquals(SplashDestination.Tutorial, vm.currentState().destination)
        assertEquals("smarttransfer://module/share", events.single().second["action"])
    }

    @Test
    fun loadErrorShowsTheErrorAndRetryLaunchesAgain() {
        var attempts = 0
        val vm = viewModel {
            flow {
                emit(DataState(loading = true))
                emit(if (attempts++ == 0) DataState(error = true) else DataState(data = LaunchData(false, false)))
            }
        }
        vm.onAnimationCompleted()
        vm.launch(null)
        idle()
        val error = vm.currentState().destination as SplashDestination.Error
        assertEquals(SplashViewModel.ErrorType.GENERIC_ERROR, vm.error)
        error.error.action()
        assertFalse(vm.loading)
        vm.retry(SplashAction.SplashActionDefault.INSTANCE)
        idle()
        assertEquals(SplashDestination.Tutorial, vm.currentState().destination)
    }

    @Test
    fun sharedTextGoesToBookmarksOtherSharesToShareAndTheLauncherHome() {
        val router = app.dashboard.launch.ShareIntentRouter(context)
        val text = router.resolveLaunchIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://a.example"))
        assertEquals("com.zalrozo.bookmarks.android.action.TEXT_SHARED", text.action)
        val image = Uri.parse("content://media/1")
        val shared = router.resolveLaunchIntent(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image))
        assertEquals("com.zalrozo.share.android.action.CONTENT_SHARED", shared.action)
        assertEquals(listOf(image), shared.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("com.zalrozo.beam.dashboard.activities.home.HomeActivity",
            router.resolveLaunchIntent(Intent(Intent.ACTION_MAIN)).component!!.className)
    }
}
