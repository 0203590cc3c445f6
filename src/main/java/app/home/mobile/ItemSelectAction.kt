/*
 * A no-argument function object that passes its item's media type to onEvent each time it is
 * invoked.
 */
package app.home.mobile

import app.home.HomeScreenDataItem
import com.zalrozo.beam.melnolia.presentation.util.MediaType

internal class ItemSelectAction(private val onEvent: (MediaType) -> Unit, private val item: HomeScreenDataItem) : () -> Unit {
    fun dispatchItem() {
        onEvent(item.mediaType)
    }

    override fun invoke() { dispatchItem() }
}
