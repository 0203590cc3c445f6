/*
 * Holds the chosen sort order, SORT_BY_USE by default, and a loading flag that starts true.
 */
package app.datausage

data class DataUsageState(
    val selectedSort: SortOrder2 = SortOrder2.SORT_BY_USE,
    val loading: Boolean = true
)
