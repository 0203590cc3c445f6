package app.billing4

/**
 * A one-element list holding this value.
 */
fun <T> T.wrapInList(): List<T> = listOf(this)
