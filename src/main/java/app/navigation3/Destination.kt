package app.navigation3

import app.navigation6.Labeled

/**
 * Represents a navigation destination in the app.
 * @property direction The direction/route to navigate to.
 * @property popup Popup flag, false by default.
 */
data class Destination(
    val direction: Labeled, val popup: Boolean = false
)
