package app.ui.util

/**
 * Base of the navigation commands a screen's view model sends to its host.
 */
abstract class NavigationBase
