/*
 * Shows composable content in a separate ShowcaseComposeView window for as long as the calling
 * composable stays in the composition.
 */
package app.showcase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalView
import java.util.UUID

@Composable
internal fun ShowcaseWindow(
    content: @Composable () -> Unit,
) {
    val composeView = LocalView.current
    val parentComposition = rememberCompositionContext()
    // The view is created only once, so it calls through this updated state to always draw the
    // latest content lambda.
    val currentContent by rememberUpdatedState(content)
    val id = rememberSaveable {
        UUID.randomUUID()
    }
    val showcaseComposeView = remember {
        ShowcaseComposeView(composeView, id).apply {
            attachContent(parentComposition) {
                currentContent()
            }
        }
    }
    // Keyed on the remembered view: the window is added when the effect starts and removed when it
    // leaves.
    DisposableEffect(showcaseComposeView) {
        showAndDispose(showcaseComposeView)
    }
}

/**
 * Adds the view to the window; the returned result removes it again.
 */
internal fun showAndDispose(composeView: ShowcaseComposeView) = run {
    composeView.show()
    ShowcaseWindowDisposable(composeView)
}
