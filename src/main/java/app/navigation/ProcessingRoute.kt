/*
 * Serializable navigation destination carrying the one feature to process; its fixed serial name,
 * not the class name, identifies the route.
 */
package app.navigation

import app.share.NavRoute
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalrozo.beam.contactscleaner.ui.navigation.CCRoute.Processing")
data class ProcessingRoute(
    val feature: CCFeatures
) : NavRoute {
    override fun toString(): String = "Processing(feature=$feature)"
}
