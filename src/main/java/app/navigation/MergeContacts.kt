/*
 * Navigation route with no arguments, encoded under a serial name that differs from the object's
 * Kotlin name.
 */
package app.navigation

import app.share.NavRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalrozo.beam.contactscleaner.ui.navigation.CCRoute.VelriTia")
data object MergeContacts : NavRoute
