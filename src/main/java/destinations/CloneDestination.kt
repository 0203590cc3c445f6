package destinations

import app.clone.navigation.CloneRoute
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.permission.api.model.PermissionType

/** The clone's routes under the names the old phone's dashboard gives them. */
object CloneDestination {
    /** The clone's type selection, below the transfer: going there ends the transfer. */
    val Home: CloneRoute = CloneRoute.TypeSelection

    val FileSelection: CloneRoute = CloneRoute.FileExtensionsSelection

    val AppSelection: CloneRoute = CloneRoute.ApkSelection

    /** The sending screen, with what is sent. */
    fun Transfer(capabilities: List<CapabilityInfo>, fileExtensions: String, apkTransferMode: APKTransferMode): CloneRoute =
        CloneRoute.SenderTransferring(capabilities, fileExtensions, apkTransferMode)

    /** The permission screen: [permissions] first, then [otherPermissions]. */
    fun Permissions(permissions: List<PermissionType>, otherPermissions: List<PermissionType>): CloneRoute =
        CloneRoute.Permission(permissions, otherPermissions)
}
