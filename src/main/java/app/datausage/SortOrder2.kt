package app.datausage

/** The order the data-usage list is shown in; the requests to change it are [SortOrder]. */
enum class SortOrder2 { SORT_BY_USE, SORT_BY_SIZE }
