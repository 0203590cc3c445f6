package common

/**
 * An optional action button of an app bar, with what a click on it runs.
 */
data class AppBarAction(val onClick: () -> Unit)
