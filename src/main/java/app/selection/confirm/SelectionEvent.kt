/*
 * Events for confirming, dismissing, or selecting one indexed data item on this screen.
 */
package app.selection.confirm

import com.zalrozo.migration.model.DataContent

sealed interface SelectionEvent {
    object Confirm : SelectionEvent
    object Dismiss : SelectionEvent
    class ItemSelected(val index: Int, val data: DataContent) : SelectionEvent
}
