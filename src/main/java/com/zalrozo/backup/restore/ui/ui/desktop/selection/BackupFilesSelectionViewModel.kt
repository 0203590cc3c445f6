/*
 * Configures the shared content-selection view model for backups: its action button uses the
 * start-backup string, and it offers every type that the content provider repository reports. Its
 * overrides turn selection-screen events into navigation commands. These lead to file details, to
 * the permission screen, and to the confirmation screen, which carries the transfer mode read from
 * the saved navigation arguments.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.selection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics3.AnalyticsTracker
import app.contentselection.ContentSelectionViewModel
import app.core.dispatch.DispatcherProvider
import formatting.BytesFormatter
import app.permission.api.PermissionManager
import app.session.TransferSessionRepository
import showcase.ShowCaseChecker
import app.strings.StringResource
import app.transfer4.ContentProviderRepository
import app.ui.util.NavigationCommand
import com.zalrozo.permission.api.model.PermissionType
import destinations3.BackupFilesSelectionConfirmationScreenDestination
import destinations3.BackupFilesSelectionScreenDestination
import destinations3.FileInformationScreenDestination
import destinations3.PermissionScreenDestination
import kotlinx.coroutines.launch
import app.resources3.StringResourceIds

/**
 * The action label and the file types are both computed once, inside the superclass constructor
 * call, from the injected string resource and repository.
 */
class BackupFilesSelectionViewModel(
    savedStateHandle: SavedStateHandle,
    permissionManager: PermissionManager,
    stringResource: StringResource,
    eventLogger: AnalyticsTracker,
    contentProviderRepo: ContentProviderRepository,
    transferSessionRepository: TransferSessionRepository,
    dispatcher: DispatcherProvider,
    showCaseChecker: ShowCaseChecker,
    bytesFormatter: BytesFormatter,
) : ContentSelectionViewModel(
    savedStateHandle = savedStateHandle,
    permissionManager = permissionManager,
    stringResource = stringResource,
    eventLogger = eventLogger,
    contentProviderRepo = contentProviderRepo,
    transferSessionRepository = transferSessionRepository,
    dispatcher = dispatcher,
    showCaseChecker = showCaseChecker,
    bytesFormatter = bytesFormatter,
    actionButtonLabel = stringResource.getString(StringResourceIds.start_backup),
    availableFileTypes = contentProviderRepo.getAllTypes(),
) {

    // Navigation arguments passed to the selection screen
    private val selectionState = BackupFilesSelectionScreenDestination.argsFrom(savedStateHandle)

    /**
     * Sends a route built from the file path to the file information screen; that screen's view
     * model reads the same path back from its own saved state.
     */
    override fun navigateTo(filePath: String) {
        // The emit runs in a coroutine in viewModelScope, so it is cancelled if the view model is
        // cleared before the command is delivered.
        viewModelScope.launch {
            navigationCommands.emit(
                NavigationCommand.Navigate(FileInformationScreenDestination.createRoute(filePath))
            )
        }
    }


    /**
     * The permission route is built from the required permission types alone.
     */
    override fun requestPermissions(
        required: Array<PermissionType>,
        other: Array<PermissionType>
    ) {
        viewModelScope.launch {
            navigationCommands.emit(
                NavigationCommand.Navigate(PermissionScreenDestination.buildRouteDefaults(required))
            )
        }
    }

    /**
     * The confirmation route carries this screen's transfer mode; the selected files stay in the
     * transfer session.
     */
    override fun openPermissionSettings() {
        // transferMode comes from the navigation arguments captured at construction, so the route
        // carries the mode this screen was opened with.
        viewModelScope.launch {
            navigationCommands.emit(
                NavigationCommand.Navigate(
                    BackupFilesSelectionConfirmationScreenDestination.toRoute(
                        transferMode = selectionState.transferMode
                    )
                )
            )
        }
    }
}
