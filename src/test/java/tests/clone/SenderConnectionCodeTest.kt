package tests.clone

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.clone.navigation.CloneRoute
import app.di.AppSingletonComponent
import app.receiver.state.SenderConnectionUiEvents
import app.ui.util.NavigationCommand
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.connection.sender.SenderConnectionViewModel
import com.zalrozo.migration.connection.activationCode.data.local.ActivationCodeRequestDto
import com.zalrozo.permission.api.model.PermissionType
import domain.outcome.Outcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import transfer.EngineBindings
import java.time.Duration

/** The old phone's connection screen model: the typed activation code, checked with the backend, before any link to the new phone. */
@RunWith(RobolectricTestRunner::class)
class SenderConnectionCodeTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val events = mutableListOf<NavigationCommand>()
    private lateinit var model: SenderConnectionViewModel

    @Before
    fun start() {
        model = AppSingletonComponent.ViewModelC(component, null, SavedStateHandle(), null)
            .hiltViewModelMap.getValue(SenderConnectionViewModel::class.java).get() as SenderConnectionViewModel
        scope.launch { model.events.collect { events += it } }
    }

    @After
    fun stop() {
        scope.cancel()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun submit(code: String) {
        model.onSourceEvent(SenderConnectionUiEvents.ActivationCodeChanged(code))
        model.onSourceEvent(SenderConnectionUiEvents.ActivationCodeSubmitted)
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    @Test
    fun onlySixDigitsEnableContinueAndTheNewPhonesCodeLeadsToTheLocationPermission() {
        model.onSourceEvent(SenderConnectionUiEvents.ActivationCodeChanged("12a"))
        assertEquals("", model.state.value.activationCode)
        model.onSourceEvent(SenderConnectionUiEvents.ActivationCodeChanged("12345"))
        assertEquals(false, model.state.value.isContinueEnabled)

        val requested = runBlocking { EngineBindings.activationCodes(component).requestActivationCode("HomeNet", "1", "clone").toList().last() }
        submit(((requested as Outcome.Success<*>).value as ActivationCodeRequestDto).code.toString())

        assertEquals(listOf<NavigationCommand>(NavigationCommand.Navigate(CloneRoute.Permission(listOf(PermissionType.LOCATION, PermissionType.LOCATION_SETTINGS)))), events)
    }

    @Test
    fun aCodeTheBackendDoesNotKnowClearsTheFieldAndSaysTheConnectionFailed() {
        submit("000000")

        assertEquals("", model.state.value.activationCode)
        assertNotNull(model.state.value.dialogConfiguration)
        assertEquals("Connection failed", model.state.value.dialogConfiguration!!.title)
        assertEquals(emptyList<NavigationCommand>(), events)
    }
}
