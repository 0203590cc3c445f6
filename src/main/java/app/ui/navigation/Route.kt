/*
 * Defines a closed set of serializable destinations, each carrying the arguments its screen needs,
 * with boolean flags defaulting to false.
 */
package app.ui.navigation

import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.scanner.engine.api.QrCodeCategory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName strings, not the Kotlin package or class names, identify each variant when
 * encoded, so editing a string changes the encoded form while moving the class does not.
 */
@Serializable
@SerialName("com.zalrozo.scanner.ui.ui.navigation.Route")
sealed interface Route {

    /**
     * A data object carries no arguments, so its single instance stands for the whole destination.
     */
    @Serializable
    @SerialName("com.zalrozo.scanner.ui.ui.navigation.Route.Consent")
    data object Consent : Route

    @Serializable
    @SerialName("com.zalrozo.scanner.ui.ui.navigation.Route.HistoryScreen")
    data object HistoryScreen : Route

    /**
     * Only the required list must be given; the other list defaults to empty.
     */
    @Serializable
    @SerialName("com.zalrozo.scanner.ui.ui.navigation.Route.Permission")
    data class Permission(
        val requiredPermissionTypeArray: List<PermissionType>,
        val otherPermissionTypeArray: List<PermissionType> = emptyList(),
    ) : Route

    @Serializable
    @SerialName("com.zalrozo.scanner.ui.ui.navigation.Route.ScannerScreen")
    data class ScannerScreen(
        val launchHistory: Boolean = false,
    ) : Route

    /**
     * Type and scanIds have no defaults, so every caller must supply them.
     */
    @Serializable
    @SerialName("com.zalrozo.scanner.ui.ui.navigation.Route.SimpleDataScreen")
    data class SimpleDataScreen(
        val launchHistory: Boolean = false,
        val navigateBack: Boolean = false,
        val type: QrCodeCategory,
        val scanIds: List<Long>
    ) : Route

    @Serializable
    @SerialName("com.zalrozo.scanner.ui.ui.navigation.Route.Subscription")
    data class Subscription(
        val backButton: Boolean = false,
        val skipButton: Boolean = false,
    ) : Route

    @Serializable
    @SerialName("com.zalrozo.scanner.ui.ui.navigation.Route.VCardScreen")
    data class VCardScreen(
        val launchHistory: Boolean = false,
        val navigateBack: Boolean = false,
        val type: QrCodeCategory,
        val scanIds: List<Long>
    ) : Route

}
