/*
 * Options for a subscription screen: visible buttons, back-stack use and module name.
 */
package app.ui.config

data class SubscriptionScreenConfiguration(
    val showSkipButton: Boolean,
    val showBackButton: Boolean,
    val showCrossButton: Boolean,
    val addToBackStack: Boolean,
    val moduleName: String
)
