package tests.uikit

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ads.banner.AdState
import android.app.Application
import app.di.AppSingletonComponent
import app.dialog2.DefaultDialogProvider
import app.dialog6.ReceiverDialogs
import app.resources7.DrawableResources
import base.BaseApplication
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.state4.StateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import strings.StringResource

/** The shared view-model base hands its ad requests to the screens, and the dialog factory builds working dialogs. */
@RunWith(RobolectricTestRunner::class)
class SharedBasesTest {

    private class Model : StateViewModel<Int, Unit>() {
        override val initialState = 0
    }

    @Test
    fun `interstitial and rewarded requests reach commandFlow and effectFlow, and the stop action runs once`() {
        val model = Model()
        val seen = mutableListOf<Pair<String, AdState>>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { model.commandFlow.collect { seen += "command" to it } }
        scope.launch { model.effectFlow.collect { seen += "effect" to it } }
        model.startWith(AdState.LoadState("a"))
        model.resumeWith(AdState.LoadState("b"))
        var stops = 0
        model.setStopAction { stops++ }
        model.runStopAction()
        model.runStopAction()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("command" to AdState.LoadState("a"), "effect" to AdState.LoadState("b")), seen)
        assertEquals(1, stops)
        scope.cancel()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the dialog factories wire each button and the dismissal to the callback for it`() {
        val calls = mutableListOf<String>()
        val dialog = DefaultDialogProvider(StringResource(ApplicationProvider.getApplicationContext()))
            .createTwoActionDialog({ calls += "dismiss" }, { calls += "confirm" })
        assertEquals("Warning", dialog.title)
        assertEquals("Do you want to terminate the transfer?", dialog.description)
        dialog.primaryAction.onClick()
        dialog.secondaryAction.onClick()
        dialog.dismissRequest!!.invoke()
        assertEquals(listOf("confirm", "dismiss", "dismiss"), calls)

        // The WhatsApp question: "yes" goes on with the second callback, "no" and a dismissal with the first.
        calls.clear()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val component = (app as BaseApplication).getComponent() as AppSingletonComponent
        val question = ReceiverDialogs(component.appConfiguration(), StringResource(app))
            .createInputDialog({ calls += "no" }, { calls += "yes" }) as DialogConfiguration.ConfirmationDialog
        assertEquals("Are you already using WhatsApp on this phone?", question.description)
        question.primaryAction.onClick()
        question.secondaryAction.onClick()
        question.dismissRequest!!.invoke()
        assertEquals(listOf("yes", "no", "no"), calls)
    }

    @Test
    fun `an id the holder writes over two lines names that drawable`() {
        val res = ApplicationProvider.getApplicationContext<Application>().resources
        assertEquals("ic_share_dropdown", res.getResourceEntryName(DrawableResources.ic_share_dropdown))
        assertEquals("ic_file", res.getResourceEntryName(DrawableResources.ic_file))
    }
}
