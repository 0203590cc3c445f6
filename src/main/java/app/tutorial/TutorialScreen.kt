package app.tutorial

import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.tutorial2.tutorialPager
import app.ui.components3.WindowSize
import com.zalrozo.beam.dashboard.activities.tutorial.TutorialViewModel

@Composable
fun TutorialScreen(
    viewModel: TutorialViewModel,
    windowSize: WindowSize,
    onFinish: () -> Unit
) {
    // Layout size modifier with its default fraction
    val tutorialScrollModifier = g_2.f(Modifier, 0f, 1, null)
    // The item list is rebuilt from the view model on every recomposition, because nothing here
    // remembers it. onFinish passes straight through.
    tutorialPager(
        modifier = tutorialScrollModifier,
        items = viewModel.buildTutorialItems(),
        windowSize = windowSize,
        onFinish = onFinish
    )
}
