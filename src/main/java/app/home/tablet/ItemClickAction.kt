/*
 * Adapts a click callback into a no-argument function that passes the held item's media type to
 * it.
 */
package app.home.tablet

import app.home.HomeScreenDataItem
import com.zalrozo.beam.melnolia.presentation.util.MediaType

class ItemClickAction(private val onItemClick:(MediaType)-> Unit, private val item:HomeScreenDataItem):()->Unit{
    override fun invoke(){
        onItemClick.invoke(item.mediaType)
    }
}
