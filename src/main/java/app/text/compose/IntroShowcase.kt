package app.text.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.showcase.IndicatorStyle
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import java.util.WeakHashMap

/** The showcase targets of each screen (by its ShowcaseState): where each step's target sits and what it says. */
object IntroShowcaseScope {

    class Target(
        val coordinates: LayoutCoordinates?,
        val style: IndicatorStyle,
        val scrollTarget: ScrollTarget?,
        val content: @Composable () -> Unit,
    )

    private val registry = WeakHashMap<ShowcaseState, SnapshotStateMap<Int, Target>>()

    fun targets(state: ShowcaseState): SnapshotStateMap<Int, Target> =
        synchronized(registry) { registry.getOrPut(state) { mutableStateMapOf() } }

    /** The element that registers step [index] where it is laid out; the caller chains it after [modifier]. */
    @Suppress("UNUSED_PARAMETER")
    fun introShowCaseTarget(
        modifier: Modifier, state: ShowcaseState, scrollTarget: ScrollTarget?, index: Int, style: IndicatorStyle,
        content: @Composable () -> Unit,
    ): Modifier = Modifier.onGloballyPositioned { targets(state)[index] = Target(it, style, scrollTarget, content) }

    fun introShowCaseTarget(
        modifier: Modifier, state: ShowcaseState, index: Int, style: IndicatorStyle, content: @Composable () -> Unit,
    ): Modifier = introShowCaseTarget(modifier, state, null, index, style, content)

    /** Step [index] with no place on screen: its text shows over the whole screen while the composition holds it. */
    @Composable
    fun introShowcaseTarget(state: ShowcaseState, index: Int, style: IndicatorStyle, content: @Composable () -> Unit) {
        DisposableEffect(state, index) {
            targets(state)[index] = Target(null, style, null, content)
            onDispose { targets(state).remove(index) }
        }
    }
}

/**
 * Shows [content] and, while [showIntroShowcase], the current step of [showcaseState] over it: the screen dimmed,
 * a ring around the step's target and its text. A tap moves to the next step; after the last one
 * [dismissShowcase] is called.
 */
@Composable
fun IntroShowcase(
    showIntroShowcase: Boolean,
    dismissShowcase: () -> Unit,
    showcaseState: ShowcaseState,
    content: @Composable IntroShowcaseScope.() -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        IntroShowcaseScope.content()
        val targets = IntroShowcaseScope.targets(showcaseState)
        val current = showcaseState.currentTargetIndex
        val target = targets[current]
        if (showIntroShowcase && target != null) {
            val style = target.style
            Box(
                Modifier.fillMaxSize().clickable {
                    val next = targets.keys.filter { it > current }.minOrNull()
                    if (next == null) dismissShowcase() else showcaseState.currentTargetIndex = next
                }
            ) {
                Canvas(Modifier.fillMaxSize()) {
                    drawRect(style.backgroundColor.copy(alpha = style.scale * 0.8f))
                    target.coordinates?.takeIf { it.isAttached }?.boundsInRoot()?.let { bounds ->
                        drawCircle(style.inactiveColor, bounds.maxDimension / 2 + 8.dp.toPx(), bounds.center, style = Stroke(2.dp.toPx()))
                    }
                }
                Box(Modifier.align(Alignment.Center).padding(24.dp)) { target.content() }
            }
        }
    }
}

/** Step [index] of [showcaseState] on this element, with [title] as its text. */
@Composable
fun Modifier.addShowCaseModifierWithSkip(showcaseState: ShowcaseState, index: Int, title: String): Modifier =
    addShowCaseModifier(showcaseState = showcaseState, index = index, description = title)

/** Step [index] of [showcaseState] over the whole screen, with [text] as its text. */
@Composable
fun addShowCaseModifierOverlay(showcaseState: ShowcaseState, index: Int, text: String) =
    addShowCaseModifier(showcaseState = showcaseState, index = index, description = text)
