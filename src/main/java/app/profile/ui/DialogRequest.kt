package app.profile.ui

import app.navigation3.NavigationDestination

/** What a profile view model asks its screen to do. */
sealed interface DialogRequest {
    data class Navigate(val action: NavigationDestination) : DialogRequest

    /** Back: leave this screen. */
    object Check : DialogRequest

    /** Close the whole profile activity. */
    object Finish : DialogRequest

    data class Other(val name: String) : DialogRequest
}
