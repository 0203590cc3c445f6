/*
 * Declares the clone flow's navigation destinations as one sealed hierarchy of serializable
 * NavRoute types. Screens without input are data objects, while screens that need input are data
 * classes. Their fields travel with the route through kotlinx.serialization, so each field type
 * must be serializable too.
 */
package app.clone.navigation

import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import com.aomta.data.migration.api.model.APKTransferMode
import kotlinx.serialization.Serializable
import app.share.NavRoute

/**
 * Because the interface is sealed, a when over CloneRoute must cover every subtype, so a new route
 * breaks any exhaustive when until it is handled.
 */
@Serializable
sealed interface CloneRoute : NavRoute {

    @Serializable
    data object Selection : CloneRoute

    @Serializable
    data object TypeSelection : CloneRoute

    @Serializable
    data object PrireTor : CloneRoute

    @Serializable
    data object FileExtensionsSelection : CloneRoute

    @Serializable
    data object ApkSelection : CloneRoute

    @Serializable
    data object ReceiverConnection : CloneRoute

    @Serializable
    data object SenderConnection : CloneRoute

    @Serializable
    data object InstallApplication : CloneRoute

    /**
     * The sender's choices come with the route, so the transferring screen reads capabilities,
     * file extensions and APK mode from its arguments.
     */
    @Serializable
    data class SenderTransferring(
        val capabilityInfo: List<CapabilityInfo>,
        val filesExtensions: String,
        val apkTransferMode: APKTransferMode
    ) : CloneRoute

    @Serializable
    data object ReceiverTransferring : CloneRoute

    @Serializable
    data object ReceiverTransferCompleted : CloneRoute

    /** Not a screen: the completed screen closes the transfer's activity when sent here. */
    @Serializable
    data object Finish : CloneRoute

    @Serializable
    data object Consent : CloneRoute

    @Serializable
    data object WaitingForSender : CloneRoute

    @Serializable
    data object PendingTasks : CloneRoute

    /**
     * Only permissionTypeArray is required: Permission(list) equals Permission(list, null,
     * AppType.CLONE).
     */
    @Serializable
    data class Permission(
        val permissionTypeArray: List<PermissionType>,
        val otherPermissionTypeArray: List<PermissionType>? = null,
        val appType: AppType = AppType.CLONE
    ) : CloneRoute

    @Serializable
    data class Subscription(
        val skipButton: Boolean,
        val backButton: Boolean
    ) : CloneRoute
}
