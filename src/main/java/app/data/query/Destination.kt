/*
 * Pairs a bookmark route to navigate to with a popup flag that defaults to false.
 */
package app.data.query

import app.destinations.results.BookmarkRoute

data class Destination(val direction: BookmarkRoute,
                       val popup: Boolean = false)
