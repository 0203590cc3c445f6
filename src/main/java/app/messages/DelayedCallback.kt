/*
 * Waits one second, then sends the easy-selection dialog action to the callback; cancelling the
 * coroutine during the wait skips the callback.
 */
package app.messages

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import kotlinx.coroutines.delay

class DelayedCallback(
    private val callback: (MediaListAction) -> Unit
) {
    suspend operator fun invoke() {
        delay(1000)
        callback(MediaListAction.ShowEasySelectionDialog)
    }
}
