/*
 * Holds a list of trial content items, empty unless one is supplied.
 */
package app.data.query

data class ViewState(
    val trialContent: List<Any> = emptyList(),
)
