/*
 * Navigation route that carries one CCFeatures value; its encoded name comes from the explicit
 * serial name, not this package.
 */
package app.navigation

import app.share.NavRoute
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalrozo.beam.contactscleaner.ui.navigation.CCRoute.Analyzing")
data class Analyzing(
    val feature: CCFeatures
) : NavRoute
