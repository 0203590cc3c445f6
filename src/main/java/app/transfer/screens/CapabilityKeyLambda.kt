package app.transfer.screens

class CapabilityKeyLambda(private val list: List<*>) : (Int) -> Any? {
    // Reads the item at the index and always answers null.
    override fun invoke(index: Int): Any? {
        // The value is discarded, but an index outside the list still throws.
        list[index]
        return null
    }
}
