package app.capture

import app.filter.ContentFilterHolder
import app.node.CaptureNode

/**
 * Wraps a [ContentCaptureHandler] so that entries whose [CaptureNode.key] is blocked
 * by [filter] never reach the underlying handler.
 */
class FilteredEventHandler(
    private val filter:  ContentFilterHolder,
    private val handler: ContentCaptureHandler
) : (Int, CaptureNode) -> Unit {

    override fun invoke(eventId: Int, entry: CaptureNode) {
        val packageName = entry.key
        // The filter is read again for every event. A blocked entry is neither added nor followed
        // by a refresh.
        if (!filter.current().blocks(packageName)) {
            handler.addEntry(eventId, entry)
            handler.refresh()
        }
    }
}
