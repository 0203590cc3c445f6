package tests.clone

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import app.ui.util.NavigationCommand
import backend.BackendRedirect
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.feedback.FeedbackActivity
import com.zalrozo.beam.clone.presentation.rate_us.RateUsVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Rule
import tests.backendRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The clone's rate-us sheet and its copy of the feedback form. */
@RunWith(RobolectricTestRunner::class)
class CloneFeedbackTest {
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server, pointed = false)
    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun commandsAfterRating(rating: Int): List<Any?> {
        val viewModel = AppSingletonComponent.ViewModelC(app.component as AppSingletonComponent, null, SavedStateHandle(), null)
            .hiltViewModelMap.getValue(RateUsVM::class.java).get() as RateUsVM
        val commands = mutableListOf<Any?>()
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { viewModel.eventsFlow.collect { commands += it } }
        viewModel.setRating(rating)
        viewModel.launchRateFlow(app)
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        return commands
    }

    @Test
    fun aGoodRatingOpensTheStorePageAndALowOneTheClonesFeedbackForm() {
        val store = commandsAfterRating(5).filterIsInstance<NavigationCommand.LaunchIntentWithFallBack>().single()
        assertEquals("market://details?id=${app.packageName}", store.successIntent.data.toString())
        assertEquals("http://play.google.com/store/apps/details?id=${app.packageName}", store.failureIntent.data.toString())

        val low = commandsAfterRating(3).filterIsInstance<NavigationCommand.LaunchIntent>().single()
        assertEquals(FeedbackActivity::class.java.name, low.intent.component!!.className)
    }

    @Test
    fun theFeedbackFormSendsTheMessageAndTheAddressToTheBackend() {
        System.setProperty(BackendRedirect.SETTING, server.url)
        val root = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get().window.decorView
        settle(root)
        val fields = nodes(root).filter { SemanticsActions.SetText in it.config }
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("The clone moved everything"))
        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("me@mail.test"))
        settle(root)
        nodes(root).first { "Submit" in texts(it) && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        settle(root)

        val form = server.received.single().form
        assertEquals("me@mail.test", form["email"])
        assertTrue(form["scenario"]!!.contains("The clone moved everything"))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(nodes(dialog).flatMap { texts(it) }.contains("Thank you! Your feedback was sent."))
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun settle(root: View) = repeat(20) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        roots(root).forEach { it.measureAndLayoutForTest() }
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(view: View): List<SemanticsNode> = roots(view).flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
}
