package navigation

import android.content.Intent

/** What the scanner's result screens ask their host to do next. */
sealed interface Navigation {
    data object NavigateBack : Navigation
    data class Navigate(val route: Any) : Navigation
    data class NavigateWithPop(val route: Any) : Navigation
    data class LaunchIntent(val intent: Intent) : Navigation
}
