/*
 * Defines the navigation destinations of the share-and-transfer flow as one sealed set of routes.
 * Each route is @Serializable with an explicit @SerialName, so its encoded identity is a fixed
 * string that does not follow the Kotlin package or class name. Objects are argument-free screens,
 * while data classes carry their screen arguments inside the encoded route.
 */
package share.navigation

import app.share.NavRoute
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import share.receiver.ReceiverConnectionDataUi
import share.transfer.SenderTransferArgs

/**
 * Because the interface is sealed, a `when` over ShareTransferRoute can be exhaustive, and adding
 * a route makes such `when` expressions fail to compile until they handle it.
 */
sealed interface ShareTransferRoute : NavRoute {
    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.Home")
    data object Home : ShareTransferRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.ChooseNetwork")
    data class ChooseNetwork(
        val isSender: Boolean,
    ) : ShareTransferRoute

    /**
     * Only permissionTypes is required. A caller can leave out otherPermissionTypes (null) and
     * appType, which defaults to AppType.SHARE.
     */
    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.Permission")
    data class Permission(
        val permissionTypes: List<PermissionType>,
        val otherPermissionTypes: List<PermissionType>? = null,
        val appType: AppType = AppType.SHARE,
    ) : ShareTransferRoute

    /**
     * connectionData defaults to null, so ReceiverTransfer() with no argument is a valid route.
     */
    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.ReceiverTransfer")
    data class ReceiverTransfer(
        val connectionData: ReceiverConnectionDataUi? = null,
    ) : ShareTransferRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.ReceiverConnection")
    data object ReceiverConnection : ShareTransferRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.SenderConnection")
    data object SenderConnection : ShareTransferRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.SenderTransfer")
    data class SenderTransfer(
        val data: SenderTransferArgs,
    ) : ShareTransferRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.ContentSelection")
    data object ContentSelection : ShareTransferRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.ConfirmContentSelection")
    data object ConfirmContentSelection : ShareTransferRoute

    @Serializable
    @SerialName("com.zalrozo.beam.share.presentation.navigation.ShareTransferRoute.ImagePreview")
    data class ImagePreview(
        val path: String,
    ) : ShareTransferRoute
}
