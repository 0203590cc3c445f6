package parts.p13

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ads.banner.AdState
import app.dialog2.DefaultDialogProvider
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
    fun `the two-action dialog confirms with its first button and cancels with the second or a dismissal`() {
        val calls = mutableListOf<String>()
        val dialog = DefaultDialogProvider(StringResource(ApplicationProvider.getApplicationContext()))
            .createTwoActionDialog({ calls += "dismiss" }, { calls += "confirm" })
        assertEquals("Warning", dialog.title)
        assertEquals("Do you want to terminate the transfer?", dialog.description)
        dialog.primaryAction.onClick()
        dialog.secondaryAction.onClick()
        dialog.dismissRequest!!.invoke()
        assertEquals(listOf("confirm", "dismiss", "dismiss"), calls)
    }
}
