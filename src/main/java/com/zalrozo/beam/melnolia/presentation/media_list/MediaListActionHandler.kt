/*
 * Turns each MediaListAction into changes on MediaListVM. Most branches rewrite the screen's
 * MediaState through updateState using the small copy-based helpers at the bottom. Others emit a
 * NavigationCommand through emitAndSendEvent, and a few launch work in the view model's coroutine
 * scope. A handler holds one action, and invoke runs it once. Deletion passes through a
 * confirmation dialog whose callbacks call onDeleteConfirmed or onDeleteCancelled. Flows with an
 * extra step park their follow-up with setStopAction, and here only OnAuthSuccess runs it through
 * runStopAction.
 */
package com.zalrozo.beam.melnolia.presentation.media_list

import app.account.ModuleType
import androidx.lifecycle.viewModelScope
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.components.DialogConfigurations
import app.destinations.AllMediaScreenDestination
import app.destinations.FileExplorerScreenDestination
import app.destinations.MediaInformationDialogDestination
import app.destinations.MediaListPreviewDestination
import app.destinations.OtherMediaScreenDestination
import experiments.ExperimentKey
import fileexplorer.FileExplorerMode as CopyMediaType
import kotlinx.coroutines.launch
import app.media7.MediaState
import app.media7.MediaType2
import app.media.model.MediaSelection
import app.ui.util.NavigationCommand
import app.resources3.StringResourceIds

internal class MediaListActionHandler(
    private val action: MediaListAction,
    private val vm: MediaListVM,
) {
    suspend operator fun invoke() {
        when (action) {
            is MediaListAction.OnItemLongClick -> {
                // A long press only acts while selection mode is off; once it is on, items are
                // toggled through OnItemSelected instead.
                if (vm.currentState.isSelectionModeEnabled) return
                vm.toggleItemAt(action.index, action.currentValue)
            }
            is MediaListAction.OnItemSelected -> {
                vm.toggleItemAt(action.index, action.currentValue)
            }
            is MediaListAction.OnItemFavourite -> {
                vm.setSelectedAtIndex(action.index, action.currentValue)
            }

            MediaListAction.OnGridClick -> vm.updateState { it.toggleLayout() }
            is MediaListAction.OnSortByDateClick -> {
                // Date sort sets isSortByDateSelected through enableSelectMode, swaps in
                // progressState.mediaByDate as read when the update runs, then scrolls back to the
                // top.
                vm.updateState { it.enableSelectMode() }
                vm.updateState { state -> state.setPlaceholderItems(vm) }
                action.state.scrollToItem(0)
            }
            is MediaListAction.OnSortBySize -> {
                // Size sort clears isSortByDateSelected through hideLoading and swaps in
                // progressState.mediaBySize.
                vm.updateState { it.hideLoading() }
                vm.updateState { state -> state.setLoadedItems(vm) }
                action.state.scrollToItem(0)
            }
            is MediaListAction.OnDeleteClick -> {
                // Stored before the guard so the dialog text below can read it; it is written even
                // when no dialog is shown.
                vm.useAllEntities = action.moveToTrash
                // A dialog appears only with at least one selected item and no move underway;
                // OnMoveClick sets isInProgress.
                if (vm.currentState.selectionCount > 0 && !vm.currentState.isInProgress) {
                    // Both callbacks run later from the dialog, not during this invoke.
                    val configuration = vm.dialogProvider.createConfirmationDialog(
                        description = vm.stringResource.getString(
                            if (vm.useAllEntities) StringResourceIds.send_this_to_trash_it_can_be_restore_later
                            else StringResourceIds.delete_this_forever_this_Action_cannot_be_undone
                        ),
                        onConfirm = { onDeleteConfirmed(vm) },
                        onDismiss = { onDeleteCancelled(vm) },
                    )
                    vm.showDialogState(configuration)
                }
            }
            MediaListAction.OnBackPress -> {
                // The order peels one layer per press. With a preview and a selection both active,
                // the first press only clears shouldShowPreview, the second clears the selection,
                // and the third navigates back.
                when {
                    vm.currentState.shouldShowPreview -> {
                        vm.updateState { it.clearDialog() }
                    }
                    vm.currentState.isSelectionModeEnabled -> {
                        vm.updateState { it.clearSelection() }
                    }
                    else -> {
                        vm.emitAndSendEvent { emptyEffect() }
                    }
                }
            }
            MediaListAction.DeleteItems -> vm.finishDeletion()
            is MediaListAction.ViewItem -> {
                // onDeleteConfirmed later reads this flag and passes it to onDeleteClicked, so a
                // delete started from the preview is told apart from one started in the list.
                vm.isInPreview = true
                vm.emitAndSendEvent { showMessageEffect(action) }
            }

            is MediaListAction.OnClosePreviewClick -> {
                // Reset before leaving the preview so a later delete from the list is not passed
                // isInPreview = true.
                vm.isInPreview = false
                vm.updateState { it.disableSelectMode() }
                vm.emitAndSendEvent { navigateBackEffect() }
            }
            is MediaListAction.ShowImageDetails -> {
                vm.emitAndSendEvent { showNavigationEffect(action) }
            }
            is MediaListAction.OnImageDetailsDismiss -> Unit
            MediaListAction.ShowEasySelectionDialog -> vm.updateState { it.copy(shouldShowEasySelection = true) }
            MediaListAction.ScreenIntroCompleted -> {
                // getIntroKey may give null for a media type, in which case nothing is marked
                // shown, but showScreenIntro is still cleared.
                MediaListVM.getIntroKey(vm.mediaType)?.let { vm.showCaseChecker.markAsShown(it) }
                vm.updateState { it.clearPendingAction() }
            }
            MediaListAction.ShowIntro -> {
                vm.updateState { it.markRenameHandled() }
            }
            is MediaListAction.OnMoveClick -> {
                // Sets isInProgress, which blocks the delete dialog, then copies the selected
                // MediaEntity items into sessionRepo before the permission check and navigation.
                vm.updateState { it.showLoading() }
                vm.sessionRepo.setSelectedItems(
                    vm.currentState.mediaList.filterIsInstance<MediaEntity>()
                        .filter { it.isSelected }
                )
                vm.ensureManageStoragePermission {
                    vm.emitAndSendEvent { moveMediaEffect() }
                }
                // Runs as soon as ensureManageStoragePermission returns, whether or not its
                // callback has run yet.
                vm.updateState { it.hideDialogState() }
            }
            is MediaListAction.OnMoveToLockClick -> {
                // After permission, loadSelectedMedia is parked as the stop action and lock setup
                // is shown; the load starts only if OnAuthSuccess later calls runStopAction.
                vm.ensureManageStoragePermission {
                    vm.setStopAction {
                        vm.viewModelScope.launch { vm.loadSelectedMedia() }
                    }
                    vm.lockAuthenticator.showSetupLock(action.activity)
                }
            }

            is MediaListAction.OnShareClick -> {
                vm.viewModelScope.launch { vm.shareSelectedMedia() }
            }

            MediaListAction.OnMovedSuccess -> {
                // The selection is read inside the launched coroutine, so it reflects currentState
                // when the coroutine starts. The set drops equal duplicates, and each entity is
                // removed with its own removeEntities call.
                vm.viewModelScope.launch {
                    val state = vm.currentState
                    val selectedItems = state.mediaList
                        .filterIsInstance<MediaEntity>()
                        .filter { it.isSelected }
                        .toSet()

                    for (item in selectedItems) {
                        vm.mediaRepo.removeEntities(listOf(item))
                    }
                }
            }

            is MediaListAction.OnDateSelectAllClick -> {
                // Passes the header's title and its current isAllMediaSelected value.
                vm.setFolderSelectedState(action.item.title, action.item.isAllMediaSelected)
            }
            MediaListAction.OnCreateFolderClick, MediaListAction.OnMovedToLockSuccess -> Unit

            is MediaListAction.OnFolderClick -> {
                // Images and videos open AllMediaScreen; downloads, own folders, documents and
                // audio open OtherMediaScreen, both keyed by folderType.
                when (action.allMediaUiData.folderType) {
                    MediaType2.Images, MediaType2.Videos -> vm.emitAndSendEvent { showImageEffect(action) }
                    MediaType2.Downloads, MediaType2.MyFolders, MediaType2.Documents, MediaType2.Audios ->
                        vm.emitAndSendEvent { showFileEffect(action) }
                }
            }
            is MediaListAction.OnItemFavoriteFromPreview -> {
                vm.toggleSelectionAt(action.mediaEntityModel, action.currentValue)
            }
            is MediaListAction.OnItemSelectedFromPreview -> {
                vm.toggleItem(action.mediaEntityModel, action.currentValue)
            }
            MediaListAction.OnSelectAllClick -> {
                // Passes the current isAllMediaSelected value unchanged.
                vm.selectAll(vm.currentState.isAllMediaSelected)
            }

            is MediaListAction.ActivityAction -> vm.lockAuthenticator.verifyBiometric(action.activity)
            // Runs whatever setStopAction last parked, from either the lock setup or the
            // subscription path.
            MediaListAction.OnAuthSuccess -> vm.runStopAction()
        }
    }

    /**
     * Selection UI is cleared first in every branch. Premium users, and free users outside the
     * ShowPremiumScreenBeforeAction experiment, get a STORAGE reminder and an immediate delete.
     * Free users inside it get the delete parked as the stop action and are sent to the
     * subscription screen, with no reminder scheduled here.
     */
    private fun onDeleteConfirmed(vm: MediaListVM) {
        vm.clearSelectionUi()

        if (vm.subscriptionRepository.isPremium()) {
            vm.featureUsageChecker.scheduleReminder(ModuleType.STORAGE)
            vm.onDeleteClicked(vm.isInPreview)
        } else {

            if (vm.experiments.isEnabled(
                    ExperimentKey.ShowPremiumScreenBeforeAction, ModuleType.STORAGE
                )) {

                vm.setStopAction {
                    vm.onDeleteClicked(vm.isInPreview)
                }
                vm.navigateToSubscriptionScreen()
            } else {
                vm.featureUsageChecker.scheduleReminder(ModuleType.STORAGE)
                vm.onDeleteClicked(vm.isInPreview)
            }

        }
    }

    /**
     * Cancelling only clears the selection UI, the same first step a confirmed delete takes.
     */
    private fun onDeleteCancelled(vm: MediaListVM) {
        vm.clearSelectionUi()
    }

    /**
     * Flips between 2 and 4 columns; any other value, such as 3, becomes 2.
     */
    private fun MediaState.toggleLayout(): MediaState {
        val newSize = if (gridSize == 2) 4 else 2
        return copy(gridSize = newSize)
    }

    private fun MediaState.enableSelectMode(): MediaState = copy(
        isSortByDateSelected = true,
    )

    /**
     * MediaEntity rows lose isSelected, MediaSelection headers lose isAllMediaSelected, other item
     * types pass through, and the count and size return to 0 and empty.
     */
    private fun MediaState.clearSelection(): MediaState {
        val updatedItems = mediaList.toMutableList().map {
            when (it) {
                is MediaEntity -> it.copy(isSelected = false)
                is MediaSelection -> it.copy(isAllMediaSelected = false)
                else -> it
            }
        }
        return copy(
            isSelectionModeEnabled = false,
            isAllMediaSelected = false,
            selectionCount = 0,
            selectedSize = "",
            mediaList = updatedItems
        )
    }

    private fun MediaState.setPlaceholderItems(vm: MediaListVM): MediaState = copy(
        mediaList = vm.progressState.mediaByDate
    )

    private fun MediaState.setLoadedItems(vm: MediaListVM): MediaState = copy(
        mediaList = vm.progressState.mediaBySize
    )

    /**
     * Gives the same command as navigateBackEffect.
     */
    private fun emptyEffect(): NavigationCommand {
        return NavigationCommand.NavigateBack
    }

    private fun navigateBackEffect(): NavigationCommand = NavigationCommand.NavigateBack

    /**
     * The preview route carries only the tapped entity's id.
     */
    private fun showMessageEffect(action: MediaListAction.ViewItem): NavigationCommand = NavigationCommand.Navigate(
        MediaListPreviewDestination.buildRoute(selectedItemId = action.mediaEntityModel.id)
    )

    private fun showNavigationEffect(action: MediaListAction.ShowImageDetails): NavigationCommand = NavigationCommand.Navigate(
        MediaInformationDialogDestination.createRoute(action.mediaEntityModel)
    )

    private fun showImageEffect(action: MediaListAction.OnFolderClick): NavigationCommand = NavigationCommand.Navigate(
        AllMediaScreenDestination.createRoute(action.allMediaUiData.folderType)
    )

    private fun showFileEffect(action: MediaListAction.OnFolderClick): NavigationCommand = NavigationCommand.Navigate(
        OtherMediaScreenDestination.buildRoute(action.allMediaUiData.folderType)
    )

    private fun moveMediaEffect(): NavigationCommand = NavigationCommand.Navigate(
        FileExplorerScreenDestination.buildRoute(CopyMediaType.MOVE_MEDIA)
    )

    /**
     * Each helper below copies exactly one field: hideDialogState clears isInProgress, clearDialog
     * and disableSelectMode clear shouldShowPreview, clearPendingAction and markRenameHandled set
     * showScreenIntro to false and true, showLoading sets isInProgress, and hideLoading clears
     * isSortByDateSelected.
     */
    private fun MediaState.hideDialogState(): MediaState = copy(isInProgress = false)

    private fun MediaState.clearDialog(): MediaState = copy(shouldShowPreview = false)

    private fun MediaState.disableSelectMode(): MediaState = copy(shouldShowPreview = false)

    private fun MediaState.clearPendingAction(): MediaState = copy(showScreenIntro = false)

    private fun MediaState.markRenameHandled(): MediaState = copy(showScreenIntro = true)

    private fun MediaState.showLoading(): MediaState = copy(isInProgress = true)

    private fun MediaState.hideLoading(): MediaState = copy(isSortByDateSelected = false)
}
