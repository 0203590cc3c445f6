package showcaseui

import androidx.compose.ui.layout.LayoutCoordinates
import app.showcase.ShowcaseState
import app.text.compose.IntroShowcaseScope

/** Moves a registered showcase step to where its element was last laid out. */
object ShowcaseTargets {
    fun updateTarget(state: ShowcaseState, coordinates: LayoutCoordinates, index: Int) {
        val targets = IntroShowcaseScope.targets(state)
        val target = targets[index] ?: return
        targets[index] = IntroShowcaseScope.Target(coordinates, target.style, target.scrollTarget, target.content)
    }
}
