/*
 * Pairs a Labeled direction with a popup flag that defaults to false.
 */
package app.ui2

import app.navigation6.Labeled

data class Destination(
    val direction: Labeled,
    val popup: Boolean = false
)
