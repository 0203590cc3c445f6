/*
 * Serializable navigation destination with backButton and skipButton flags, each false when
 * omitted, which the renderer passes to the subscription screen.
 */
package app.navigation

import app.share.NavRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalrozo.beam.contactscleaner.ui.navigation.CCRoute.Subscription")
data class SubscriptionRoute(
    val backButton: Boolean = false,
    val skipButton: Boolean = false,
) : NavRoute {
    /**
     * Prints as Subscription(...), without the Route suffix.
     */
    override fun toString(): String = "Subscription(backButton=$backButton, skipButton=$skipButton)"
}
