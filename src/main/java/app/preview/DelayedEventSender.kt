/*
 * Waits one second in the calling coroutine, then passes the ShowImageDetails event to the
 * callback given at construction.
 */
package app.preview

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedEventSender(
    private val onEvent: (MediaListEvent) -> Unit
) {
    suspend fun send(scope: CoroutineScope) {
        delay(1000L)
        onEvent.invoke(MediaListEvent.ShowImageDetails)
    }
}
