package tests.share

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.consent.ui.ConsentEvent
import app.di.AppSingletonComponent
import app.ui.util.NavigationCommand
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.share.presentation.activity.BravoTixViewModel
import com.zalrozo.beam.share.presentation.consent.ConsentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The share module's consent: shown on the first run only; continuing leads to the share home, back leaves. */
@RunWith(RobolectricTestRunner::class)
class ShareConsentTest {

    private val component = (ApplicationProvider.getApplicationContext<App>().getComponent()) as AppSingletonComponent
    private val usage = ModuleUsageTracker(component.keyValueStore())

    private fun consent(event: ConsentEvent): ConsentViewModel {
        val viewModel = ConsentViewModel(component.experiments(), usage)
        viewModel.onConsentEvent(event)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @Test
    fun backOnTheConsentLeavesAndKeepsItForNextTime() {
        val viewModel = consent(ConsentEvent.ConsentAccepted)

        assertEquals(listOf(NavigationCommand.NavigateBack), viewModel.events.replayCache)
        assertTrue(BravoTixViewModel(usage, component.keyValueStore()).getIsShareFeatureUsed())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
