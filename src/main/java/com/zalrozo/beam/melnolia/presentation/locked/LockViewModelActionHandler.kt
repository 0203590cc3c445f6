/*
 * Turns one MediaListAction into calls on LockViewModel. Each branch of invoke does one of three
 * things: it maps LockedState through a pure copy function passed to updateState, it builds a
 * dialog whose confirm and dismiss callbacks lead back into private methods here, or it launches
 * work on viewModelScope. All state, repositories and dialog plumbing live on the view model, and
 * the handler holds nothing beyond its two constructor values. Actions with no branch fall through
 * to Unit.
 */
package com.zalrozo.beam.melnolia.presentation.locked

import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.destinations.FileExplorerScreenDestination
import experiments.ExperimentKey
import fileexplorer.FileExplorerMode as CopyMediaType
import java.io.File
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.launch
import media.locked.LockedState
import app.media.model.FileModel
import app.account.ModuleType
import app.ui.util.NavigationCommand
import app.resources3.StringResourceIds

/**
 * Each instance is bound to one MediaListAction, and invoke carries out that action on
 * LockViewModel.
 */
class LockViewModelActionHandler(
    private val viewModel: LockViewModel,
    private val action: MediaListAction
) {
    suspend operator fun invoke() {
        when (action) {
            is MediaListAction.OnDeleteClick -> {
                // The trash flag is set before the dialog is built, because the description text
                // below reads isMoveToTrash to choose its wording.
                viewModel.setMoveToTrash(action.moveToTrash)
                // With nothing selected, or while an operation is in progress, no dialog opens,
                // but the trash flag above has still been changed.
                if (viewModel.currentState.selectionCount > 0 && !viewModel.currentState.isInProgress) {
                    val configuration = viewModel.dialogProvider.createConfirmationDialog(
                        titleRes = StringResourceIds.confirm_deletion,
                        description = viewModel.stringResource.getString(
                            if (viewModel.isMoveToTrash()) StringResourceIds.send_this_to_trash_it_can_be_restore_later
                            else StringResourceIds.do_you_want_to_delete_selected_images_from_locked_folder
                        ),
                        onConfirm = { confirmDeletion() },
                        onDismiss = { dismissDeleteDialog() }
                    )
                    viewModel.showDialog(configuration)
                }
            }

            is MediaListAction.OnMoveClick -> {
                // The move dialog only opens through the callback that checkStoragePermission is
                // given.
                viewModel.checkStoragePermission { showMoveDialog() }
            }

            is MediaListAction.OnShareClick -> {
                // The share runs in its own coroutine, so invoke returns before unlockForShare
                // finishes.
                viewModel.viewModelScope.launch {
                    unlockForShare()
                }
            }

            is MediaListAction.OnGridClick -> {
                // A grid size of 2 becomes 4, and any other value, such as 4 or 3, becomes 2.
                viewModel.updateState(::toggleGridColumns)
            }

            // This branch has no is check, so it matches a single object value rather than a
            // class.
            MediaListAction.OnSelectAllClick -> {
                viewModel.toggleSelectAll()
            }

            is MediaListAction.OnSortByDateClick -> {
                viewModel.updateState(::enableDateGrouping)
                // The grouping flag is updated before the list is reloaded and the view settings
                // are saved, and the list then scrolls back to its first item.
                viewModel.loadMediaFiles()
                viewModel.saveViewSettings()
                action.state.scrollToItem(0)
            }

            is MediaListAction.OnSortBySize -> {
                viewModel.updateState(::disableDateGrouping)
                viewModel.loadMediaFiles()
                viewModel.saveViewSettings()
                action.state.scrollToItem(0)
            }

            is MediaListAction.OnClosePreviewClick -> {
                // Preview mode is cleared in two places, the view model field and the
                // shouldShowPreview state, before the back navigation event is sent.
                viewModel.isInPreview = false
                viewModel.updateState(::hidePreview)
                viewModel.emitAndSendEvent(::navigateBack)
            }

            MediaListAction.OnMovedSuccess -> {
                viewModel.viewModelScope.launch {
                    // ClearEffectLambda is built for this view model and called at once, inside a
                    // coroutine that invoke does not wait for.
                    ClearEffectLambda(viewModel)()
                }
            }

            else -> Unit
        }
    }

    // State mutations
    private fun disableDateGrouping(state: LockedState) = state.copy(
        isSortByDateSelected = false
    )

    private fun navigateBack() = NavigationCommand.NavigateBack
    private fun dismissDeleteDialog() { viewModel.dismissDialog() }

    private fun showMoveDialog() {
        val configuration = viewModel.dialogProvider.createMoveOutOfLockedFolderDialog(
            onConfirm = { moveSelectedFiles() },
            onDismiss = { dismissMoveDialog() }
        )
        // This dialog is shown by writing its configuration into state, while the delete dialog
        // goes through showDialog.
        viewModel.updateState { withDialogConfiguration(configuration, it) }
    }

    private fun moveSelectedFiles() {
        viewModel.dismissDialog()
        val selectedItems = viewModel.currentState.mediaList
            .filterIsInstance<FileModel>()
            .filter { it.isSelected }
        // Each selected FileModel becomes a MediaEntity with the same id, name, size, uri and
        // path, and is stored as a pending item before the file explorer route is sent.
        viewModel.sessionRepo.setPendingItems(selectedItems.map { MediaEntity(id = it.id, name = it.name, size = it.fileSize, uri = it.uri.toString(), path = File(it.filePath).path) })
        viewModel.emitAndSendEvent { openFileExplorer() }
    }

    /**
     * The explorer opens in the MOVE_FIlES mode of the aliased FileExplorerMode.
     */
    private fun openFileExplorer() = NavigationCommand.Navigate(
        FileExplorerScreenDestination.buildRoute(CopyMediaType.MOVE_FIlES)
    )

    private fun dismissMoveDialog() { viewModel.dismissDialog() }

    private fun withDialogConfiguration(
        configuration: DialogConfiguration,
        state: LockedState
    ): LockedState = state.copy(dialogConfiguration = configuration)

    private fun confirmDeletion() {
        viewModel.dismissDialog()
        // Non-premium users may be shown the premium screen first; the deletion runs once it is done
        if (!viewModel.subscriptionRepository.isPremium() && viewModel.experiments.shouldShowPremiumScreen(
                ExperimentKey.ShowPremiumScreenBeforeAction,
                ModuleType.STORAGE
            )
        ) {
            // resumeAfterPremium is handed over as the action to run later, and the subscription
            // screen opens.
            viewModel.setStopAction(::resumeAfterPremium)
            viewModel.openSubscription()
        } else {
            viewModel.featureUsageChecker.scheduleReminder(ModuleType.STORAGE)
            // On this path a usage reminder is scheduled first, and the preview mode is then
            // reapplied from the current isInPreview.
            viewModel.setPreviewMode(viewModel.isInPreview)
        }
    }

    /**
     * Makes the same setPreviewMode call as the else branch of confirmDeletion, but without
     * scheduling the reminder.
     */
    private fun resumeAfterPremium() { viewModel.setPreviewMode(viewModel.isInPreview) }

    private suspend fun unlockForShare() {
        ShareSelectedLambda(viewModel)()
    }

    private fun toggleGridColumns(state: LockedState): LockedState {
        val newSize = if (state.gridSize == 2) 4 else 2
        return state.copy(gridSize = newSize)
    }

    private fun enableDateGrouping(state: LockedState) = state.copy(
        isSortByDateSelected = true
    )

    private fun hidePreview(state: LockedState) = state.copy(
        shouldShowPreview = false
    )
}
