package app.medialist.tablet

import app.media.model.GridItem

internal class ItemKeyLambda(
    private val list: List<GridItem>
) : Function1<Int, Any?> {
    /**
     * An index outside the list still throws here instead of yielding null.
     */
    override operator fun invoke(it: Int): Any? {
        // The item is looked up, but every item shares the same (null) type.
        list[it]
        return null
    }
}
