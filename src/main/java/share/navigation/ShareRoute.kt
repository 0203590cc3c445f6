/*
 * Defines the share feature's navigation destinations as one closed set of routes, each
 * serializable with kotlinx.serialization; every route sets an explicit serial name, so its
 * encoded type tag is that string rather than the Kotlin package name.
 */
package share.navigation

import app.share.NavRoute
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed interface ShareRoute : NavRoute {
    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareRoute.Consent")
    data object Consent : ShareRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareRoute.Home")
    data object Home : ShareRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareRoute.History")
    data object History : ShareRoute

    /**
     * Both flags are required and have no defaults, so every navigation here must choose them.
     */
    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareRoute.Subscription")
    data class Subscription(
        val skipButton: Boolean,
        val backButton: Boolean,
    ) : ShareRoute

    /**
     * Only permissionTypes is required; otherPermissionTypes defaults to null and appType to
     * AppType.SHARE.
     */
    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareRoute.Permission")
    data class Permission(
        val permissionTypes: List<PermissionType>,
        val otherPermissionTypes: List<PermissionType>? = null,
        val appType: AppType = AppType.SHARE,
    ) : ShareRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareRoute.ImagePreview")
    data class ImagePreview(val path: String) : ShareRoute
}
