package ads.quantity

/**
 * Splits text such as "1.5 GB" into its number and unit; text without a match
 * is returned whole with an empty unit.
 */
fun String.parseQuantity() =
    Regex("(\\d+(\\.\\d+)?)\\s*([a-zA-Z]+)")
        .find(this)?.let {
            // Group 2 is the optional fraction inside group 1, so the unit is group 3.
            it.groupValues[1] to it.groupValues[3]
        } ?: ( this to "")
