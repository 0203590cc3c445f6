/*
 * Adapts a per-index item callback by resolving each index to its GridItem, so an out-of-range
 * index throws.
 */
package app.medialist.tablet

import app.media.model.GridItem

internal class ItemContentLambda(
    private val callback: (Int, GridItem) -> Any,
    private val list: List<GridItem>
) : Function1<Int, Any> {
    override operator fun invoke(i: Int): Any {
        return callback.invoke(i, list[i])
    }
}
