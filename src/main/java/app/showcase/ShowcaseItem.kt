package app.showcase

/**
 * One intro target of a screen: its place in the showcase order and the text shown beside it.
 */
data class ShowcaseItem(
    val id: Int,
    val text: String,
)
