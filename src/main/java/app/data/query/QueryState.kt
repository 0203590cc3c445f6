package app.data.query

/**
 * A screen state that carries a search query; the query debouncer reads it from the state flow.
 */
interface QueryState {
    val searchQuery: String
}
