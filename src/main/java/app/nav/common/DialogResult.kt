package app.nav.common

import app.ui2.Destination

/**
 * What a backup screen's view model asks its screen to do next.
 */
sealed interface DialogResult {
    /** Go to [destination]. */
    data class Navigate(val destination: Destination) : DialogResult

    /** Leave the screen. */
    data object Back : DialogResult

    /** A request named by its text, such as "create profile". */
    data class Message(val message: String) : DialogResult

    /** Nothing to do. */
    data object None : DialogResult
}
