package app.sender

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.text.compose.IntroShowcaseScope
import app.receiver.state.SenderConnectionUiState
import com.zalrozo.beam.clone.presentation.connection.sender.SenderConnectionViewModel
import app.ui.components3.WindowSize

/**
 * Binds the showcase content to the screen's window size, model and shared state holder.
 */
internal class IntroShowcaseContent(
    private val windowSize: WindowSize,
    private val model: SenderConnectionViewModel,
    private val state: State<SenderConnectionUiState>
) {
    /**
     * Both reads of uiState.value happen during composition, so a state change recomposes this
     * content.
     */
    @Composable
    fun IntroShowcaseScope.showcaseContent() =
        uiState.value.showcaseState.senderConnectionView(
            sizeCategory = windowSize.category,
            extendedSizeCategory = windowSize.extendedCategory,
            deviceType = windowSize.deviceType,
            state = uiState.value,
            onEvent = model::onSourceEvent
        )

    /**
     * The getter is composable so state is only read from a composable scope.
     */
    private val uiState
        @Composable get() = state
}
