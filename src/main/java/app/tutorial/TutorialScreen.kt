/*
 * Composes the tutorial by giving a full-size TutorialPager the pages from the view model, the
 * window size and the finish callback. buildTutorialItems is called on every recomposition,
 * because its result is not remembered.
 */
package app.tutorial

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.tutorial2.TutorialPager
import app.ui.components3.WindowSize
import com.zalrozo.beam.dashboard.activities.tutorial.TutorialViewModel

@Composable
fun TutorialScreen(
    viewModel: TutorialViewModel,
    windowSize: WindowSize,
    onFinish: () -> Unit
) {
    // Layout size modifier with its default fraction
    val tutorialScrollModifier = Modifier.fillMaxSize()
    TutorialPager(
        modifier = tutorialScrollModifier,
        pages = viewModel.buildTutorialItems(),
        windowSize = windowSize,
        onFinish = onFinish
    )
}
