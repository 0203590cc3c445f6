/*
 * Maps a navigation-arguments class to the destination that can rebuild an instance of it from a
 * SavedStateHandle, so callers that know only the argument type get typed arguments back.
 * createArgs compares the class against each known argument type in turn. On a match it delegates
 * to that destination's restore function and returns whatever it yields. A class that matches
 * nothing ends in an IllegalStateException rather than a null result.
 */
package app.navigation.graph

import androidx.lifecycle.SavedStateHandle
import destinations3.AddDeviceScreenDestination
import destinations3.BackupAndRestoreScreenDestination
import destinations3.BackupFilesSelectionConfirmationScreenDestination
import destinations3.BackupFilesSelectionScreenDestination
import destinations3.BackupSendingScreenDestination
import destinations3.DeviceDetectedDestination
import destinations3.DevicesScreenDestination
import destinations3.FileInformationScreenDestination
import destinations3.ImagePreviewDestination
import destinations3.ModuleSelectionScreenDestination
import destinations3.PairedDeviceScreenDestination
import destinations3.PermissionScreenDestination
import destinations3.PopupScreenDestination
import destinations3.ProcessingScreenDestination
import destinations3.SubscriptionRestoreScreenDestination
import app.devicedetected.DetectedDevice
import app.paireddevice.PairedDeviceScreenArgs
import app.purchase.ui.BackupFilesSelectionConfirmationArgs
import backup.selection.BackupFilesSelectionScreenArgs
import com.zalrozo.transfer.common.components.share.sending.ShareSendingScreenArgs

object NavArgsResolver {
    /**
     * Comparing Class objects with == matches only the exact class, so a subclass of a listed
     * argument type is not recognised and falls through to the exception. The container is handed
     * unchanged to the chosen destination, and this method reads nothing from it itself.
     */
    fun createArgs(argsClass: Class<*>, argsContainer: SavedStateHandle): Any? {
        if (argsClass == ProcessingScreenDestination.ProcessingScreenArgs::class.java) {
            return ProcessingScreenDestination.fromSavedStateHandle(argsContainer)
        }

        if (argsClass == DetectedDevice::class.java) {
            return DeviceDetectedDestination.fromSavedStateHandle(argsContainer)
        }

        if (argsClass == FileInformationScreenDestination.FileInformationScreenNavArgs::class.java) {
            return FileInformationScreenDestination.fromSavedState(argsContainer)
        }

        if (argsClass == BackupFilesSelectionConfirmationArgs::class.java) {
            return BackupFilesSelectionConfirmationScreenDestination.fromSavedStateHandle(argsContainer)
        }

        // Arguments typed as ShareSendingScreenArgs are restored by the backup sending
        // destination, so an argument class need not share its destination's name.
        if (argsClass == ShareSendingScreenArgs::class.java) {
            return BackupSendingScreenDestination.fromSavedStateHandle(argsContainer)
        }

        if(argsClass == ImagePreviewDestination.NavArgs::class.java) {
            return ImagePreviewDestination.fromSavedStateHandle(argsContainer)
        }

        if (argsClass == BackupFilesSelectionScreenArgs::class.java) {
            return BackupFilesSelectionScreenDestination.fromSavedStateHandle(argsContainer)
        }

        if (argsClass == PairedDeviceScreenArgs::class.java) {
            return PairedDeviceScreenDestination.fromSavedState(argsContainer)
        }

        if (argsClass == SubscriptionRestoreScreenDestination.NavArgs::class.java) {
            return SubscriptionRestoreScreenDestination.fromSavedState(argsContainer)
        }

        if (argsClass == PopupScreenDestination.PopupScreenNavArgs::class.java) {
            return PopupScreenDestination.fromSavedState(argsContainer)
        }

        if (argsClass == ModuleSelectionScreenDestination.NavArgs::class.java) {
            return ModuleSelectionScreenDestination.fromSavedStateHandle(argsContainer)
        }

        if (argsClass == AddDeviceScreenDestination.AddDeviceScreenNavArgs::class.java) {
            return AddDeviceScreenDestination.fromSavedState(argsContainer)
        }

        if (argsClass == PermissionScreenDestination.PermissionScreenNavArgs::class.java) {
            return PermissionScreenDestination.fromSavedState(argsContainer)
        }

        if (argsClass == DevicesScreenDestination.DevicesScreenNavArgs::class.java) {
            return DevicesScreenDestination.fromSavedState(argsContainer)
        }

        if (argsClass == BackupAndRestoreScreenDestination.BackupAndRestoreScreenNavArgs::class.java) {
            return BackupAndRestoreScreenDestination.fromSavedState(argsContainer)
        }

        // Reached only when no branch above matched. The message names the class so the
        // unregistered type can be found. A new argument type needs its own branch before this
        // line.
        throw IllegalStateException("Class $argsClass is not a navigation arguments class!")
    }
}
