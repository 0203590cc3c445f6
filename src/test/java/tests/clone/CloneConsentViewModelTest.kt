package tests.clone

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.di.AppSingletonComponent
import app.ui.util.NavigationCommand
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.consent.ConsentViewModel
import consent.ui.ConsentEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The clone's consent, as the component builds its view model: accepting records the module's use and moves on to the role choice; declining leaves. */
@RunWith(RobolectricTestRunner::class)
class CloneConsentViewModelTest {
    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
    private val usage = ModuleUsageTracker(component.keyValueStore())

    private fun eventsAfter(event: ConsentEvent): List<NavigationCommand> {
        val viewModel = AppSingletonComponent.ViewModelC(component, null, SavedStateHandle(), null)
            .hiltViewModelMap.getValue(ConsentViewModel::class.java).get() as ConsentViewModel
        val events = mutableListOf<NavigationCommand>()
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { viewModel.events.collect { events += it } }
        viewModel.onConsentEvent(event)
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        return events
    }

    @Test
    fun declineLeavesWithoutRecordingTheUse() {
        assertEquals(listOf<NavigationCommand>(NavigationCommand.NavigateBack), eventsAfter(ConsentEvent.Decline))
        assertFalse(usage.isUsedInDays(ModuleType.CLONE, 1))
    }
}
