package app.backup.navigation

import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route
import destinations3.MenuScreenDestination
import destinations3.ModuleSelectionScreenDestination
import destinations3.BackupAndRestoreScreenDestination
import destinations3.DevicesScreenDestination
import destinations3.AddDeviceScreenDestination
import destinations3.ProcessingScreenDestination
import destinations3.RestoreContactsScreenDestination
import destinations3.RestoreBookmarksScreenDestination
import destinations3.PairDeviceGuideScreenDestination
import destinations3.PairDeviceScreenDestination
import destinations3.FileInformationScreenDestination
import destinations3.DeviceDetectedDestination
import destinations3.PairedDeviceScreenDestination
import destinations3.ImagePreviewDestination
import destinations3.PermissionScreenDestination
import destinations3.PopupScreenDestination
import destinations3.SubscriptionRestoreScreenDestination
import destinations3.BackupFilesSelectionScreenDestination
import destinations3.BackupFilesSelectionConfirmationScreenDestination
import destinations3.BackupSendingScreenDestination

/**
 * The backup and restore screens' navigation graph; the menu of backup targets comes first.
 */
object NavGraphs {
    val root: NavGraphSpec = object : NavGraphSpec {
        override val route: String = "root"
        override val startRoute: Route = MenuScreenDestination
        override val destinationsByRoute: Map<String, DestinationSpec<*>> = listOf<DestinationSpec<*>>(
            MenuScreenDestination,
            ModuleSelectionScreenDestination,
            BackupAndRestoreScreenDestination,
            DevicesScreenDestination,
            AddDeviceScreenDestination,
            ProcessingScreenDestination,
            RestoreContactsScreenDestination,
            RestoreBookmarksScreenDestination,
            PairDeviceGuideScreenDestination,
            PairDeviceScreenDestination,
            DeviceDetectedDestination,
            PairedDeviceScreenDestination,
            FileInformationScreenDestination,
            ImagePreviewDestination,
            PermissionScreenDestination,
            PopupScreenDestination,
            SubscriptionRestoreScreenDestination,
            BackupFilesSelectionScreenDestination,
            BackupFilesSelectionConfirmationScreenDestination,
            BackupSendingScreenDestination,
        ).associateBy { it.route }
        override val nestedNavGraphs: List<NavGraphSpec> = emptyList()
    }
}
