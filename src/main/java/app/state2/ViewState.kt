/*
 * Holds one screen's display flags and feature list; each flag defaults to false and the list to
 * empty.
 */
package app.state2

data class ViewState(
    val showTrial: Boolean = false,
    val lblSkip: Boolean = false,
    val titleView: Boolean = false,
    val showSkip: Boolean = false,
    val showBack: Boolean = false,
    val showCross: Boolean = false,
    val features: List<Any> = emptyList(),
)
