/*
 * Shows the sender connection view inside an intro showcase scope. It passes the view the window
 * size classes, the current UI state and the model's event handler. The state is read from the
 * State given to the constructor, so reading its value while composing lets the view recompose
 * when it changes.
 */
package app.sender

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.text.compose.IntroShowcaseScope
import app.receiver.state.SenderConnectionUiState
import com.zalrozo.beam.clone.presentation.connection.sender.SenderConnectionViewModel
import window.WindowSize
import sender.ui2.SenderConnectionView

internal class IntroShowcaseContent(
    private val windowSize: WindowSize,
    private val model: SenderConnectionViewModel,
    private val state: State<SenderConnectionUiState>
) {
    /**
     * Being an extension on IntroShowcaseScope, it can only be called inside that scope.
     */
    @Composable
    fun IntroShowcaseScope.showcaseContent() =
        SenderConnectionView(
            showcaseState = uiState.value.showcaseState,
            windowCategory = windowSize.category,
            extendedCategory = windowSize.extendedCategory,
            deviceType = windowSize.deviceType,
            uiState = uiState.value,
            onEvent = model::onSourceEvent
        )

    /**
     * Returns the constructor's State unchanged.
     */
    private val uiState
        @Composable get() = state
}
