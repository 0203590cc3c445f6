/*
 * Argument-free serializable navigation destination; its fixed serial name, not the Kotlin name,
 * identifies the route.
 */
package app.navigation

import app.share.NavRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalrozo.beam.contactscleaner.ui.navigation.CCRoute.ShowContacts")
data object ShowContactsRoute : NavRoute {
    /**
     * Prints without the Route suffix.
     */
    override fun toString(): String = "ShowContacts"
}
