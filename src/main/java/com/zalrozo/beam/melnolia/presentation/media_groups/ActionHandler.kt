/*
 * Turns one MediaListAction into work on a MediaGroupsVM. Each action becomes a state copy through
 * updateState, a NavigationCommand through emitAndSendEvent, a dialog, or a call into the view
 * model's helpers. A new ActionHandler is built per action and run once with invoke(). It keeps no
 * state of its own, and everything it reads or writes lives on the view model. Deletion and
 * move-to-lock take two steps: a dialog or lock setup is shown first, and the real work is either
 * run on confirm or stored with setStopAction. Longer jobs are launched in viewModelScope, so
 * invoke returns before they finish.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import app.account.ModuleType
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.destinations.FileExplorerScreenDestination
import app.destinations.MediaGroupsPreviewDestination
import app.destinations.MediaInformationDialogDestination
import experiments.ExperimentKey
import fileexplorer.FileExplorerMode as CopyMediaType
import kotlinx.coroutines.launch
import jalnero.screen.MediaGroupsState
import app.ui.util.NavigationCommand
import app.resources3.StringResourceIds

internal class ActionHandler(
    private val action: MediaListAction,
    private val vm: MediaGroupsVM,
) {
    /**
     * Dispatches on the action's runtime type; actions with no branch fall through to else and do
     * nothing.
     */
    suspend operator fun invoke() {
        when (action) {
            is MediaListAction.OnItemLongClick -> {
                // A long click only starts selection mode; once selection is on it is ignored, so
                // a second long click does not untoggle the item.
                if (!vm.currentState.isSelectionModeEnabled) {
                    vm.toggleSelectionAt(action.index, action.currentValue)
                }
            }

            is MediaListAction.OnItemSelected -> {
                vm.toggleSelectionAt(action.index, action.currentValue)
            }

            is MediaListAction.OnItemFavourite -> Unit

            MediaListAction.OnGridClick -> {
                vm.updateState { toggleViewMode(it) }
            }

            MediaListAction.OnSelectAllClick -> vm.toggleSelectAll(vm.currentState.isAllMediaSelected)

            is MediaListAction.OnItemSelectedFromPreview -> {
                vm.toggleSelection(action.mediaEntityModel, action.currentValue)
            }

            is MediaListAction.OnDeleteClick -> {
                // Set the storage flag first, because the dialog message below reads
                // vm.shouldShowPreview to pick trash or permanent wording.
                vm.shouldShowPreview = action.moveToTrash
                // The flag above is written even when this guard fails; with nothing selected or a
                // deletion already running, no dialog is shown.
                if (vm.currentState.selectionCount > 0 && !vm.currentState.isInProgress) {
                    val config = vm.dialogProvider.createConfirmationDialog(
                        titleRes = StringResourceIds.confirm_deletion,
                        description = vm.stringResource.getString(
                            if (vm.shouldShowPreview)
                                StringResourceIds.send_this_to_trash_it_can_be_restore_later
                            else StringResourceIds.delete_this_forever_this_Action_cannot_be_undone
                        ),
                        onConfirm = { onConfirmDelete(vm) },
                        onDismiss = { onDismissDialog(vm) },
                    )
                    vm.showDialog(config)
                }
            }

            MediaListAction.OnBackPress -> {
                // Order matters: an open preview is closed first, then selection mode is left, and
                // only when neither is active does the screen navigate back.
                when {
                    vm.currentState.shouldShowPreview -> {
                        vm.updateState { clearSelectionMode(it) }
                    }
                    vm.currentState.isSelectionModeEnabled -> {
                        // Passes true regardless of the current selection, unlike the select-all
                        // branches that pass isAllMediaSelected.
                        vm.toggleSelectAll(true)
                    }
                    else -> {
                        vm.emitAndSendEvent { noEffectDeferred() }
                    }
                }
            }

            is MediaListAction.DeleteItems -> {
                // Deletes vm.pendingDeletion, not anything carried by the action.
                vm.deleteMedia(vm.pendingDeletion)
            }

            is MediaListAction.ViewItem -> {
                // The flattened group list is written to state before the preview navigation event
                // is sent.
                vm.updateState { withSelectedMedia(vm, it) }
                vm.emitAndSendEvent { createDisplayEffect(action) }
            }

            is MediaListAction.OnMovedSuccess -> {
                vm.isInPreview = false
                vm.updateState { clearActiveSelection(it) }
                vm.emitAndSendEvent { noEffect() }
            }

            is MediaListAction.ShowImageDetails -> {
                vm.emitAndSendEvent { mapToEffect(action) }
            }

            is MediaListAction.OnSortBySize -> Unit

            MediaListAction.ScreenIntroCompleted -> {
                // introKey may return null for a media type; then nothing is marked as shown, but
                // the intro flag is still cleared.
                MediaGroupsVM.introKey(vm.mediaType)?.let { tag ->
                    vm.showCaseChecker.markAsShown(tag)
                }
                vm.updateState { resetFlags(it) }
            }

            MediaListAction.ShowIntro -> {
                vm.updateState { setFlagsEnabled(it) }
            }

            is MediaListAction.OnMoveClick -> {
                vm.withStoragePermission { collectSelectedMedia(vm) }
            }

            is MediaListAction.OnMoveToLockClick -> {
                vm.withStoragePermission { onActionRequested(vm, action) }
            }

            is MediaListAction.OnShareClick -> {
                // Launched in viewModelScope, so invoke returns without waiting for the share
                // intent.
                vm.viewModelScope.launch { ShareIntentBuilder(vm)() }
            }

            MediaListAction.OnMovedToLockSuccess -> {
                vm.viewModelScope.launch { SelectionReset(vm)() }
            }

            MediaListAction.OnCreateFolderClick -> {
                vm.viewModelScope.launch { FilterSelection(vm)() }
            }

            is MediaListAction.OnDateSelectAllClick -> {
                vm.toggleSelectAll(vm.currentState.isAllMediaSelected)
            }

            is MediaListAction.OnFolderClick -> Unit

            is MediaListAction.ActivityAction -> vm.lockAuthenticator.verifyBiometric(action.activity)

            is MediaListAction.OnItemFavoriteFromPreview -> vm.toggleFavourite(action.mediaEntityModel, action.currentValue)

            // onConfirmDelete and onActionRequested hand deferred blocks to setStopAction, and
            // this branch calls runStopAction.
            MediaListAction.OnAuthSuccess -> vm.runStopAction()

            // The remaining actions need no handling on this screen.
            else -> Unit
        }
    }

    /**
     * Flips between two and three columns: gridSize 2 becomes 3, and 3, or any other value such as
     * 4, becomes 2.
     */
    private fun toggleViewMode(state: MediaGroupsState): MediaGroupsState = state.copy(
        gridSize = if (state.gridSize == 2) 3 else 2,
    )

    private fun noEffect(): NavigationCommand = NavigationCommand.NavigateBack

    private fun mapToEffect(action: MediaListAction.ShowImageDetails): NavigationCommand = NavigationCommand.Navigate(
        MediaInformationDialogDestination.createRoute(action.mediaEntityModel),
    )

    private fun resetFlags(state: MediaGroupsState): MediaGroupsState = state.copy(
        showScreenIntro = false,
    )

    private fun setFlagsEnabled(state: MediaGroupsState): MediaGroupsState = state.copy(
        showScreenIntro = true,
    )

    /**
     * Collects all checked entities across all groups, stores their ids and the selection,
     * then navigates to the move-media screen.
     */
    private fun collectSelectedMedia(vm: MediaGroupsVM) {
        val all = mutableListOf<MediaEntity>()
        vm.mediaGroups.forEach { g -> all.addAll(g.items) }
        // Selection is read from each entity's isSelected flag across every group; if none are
        // checked, empty ids and an empty list are stored and navigation still happens.
        val checked = all.filter { it.isSelected }
        vm.selectedIds = checked.map { it.id }.toSet()
        vm.sessionRepo.setSelectedItems(checked)
        vm.emitAndSendEvent { createMoveMediaEffect() }
    }

    private fun createMoveMediaEffect(): NavigationCommand = NavigationCommand.Navigate(
        FileExplorerScreenDestination.buildRoute(CopyMediaType.MOVE_MEDIA),
    )

    /** Handles successful deletion confirmation. */
    private fun onConfirmDelete(vm: MediaGroupsVM) {
        vm.dismissDialog()
        // Non-premium users with the experiment on see the premium screen first, and deletion is
        // stored as the stop action; everyone else deletes at once.
        if (!vm.subscriptionRepository.isPremium() &&
            vm.experiments.isEnabled(
                ExperimentKey.ShowPremiumScreenBeforeAction,
                ModuleType.STORAGE,
            )
        ) {
            // The lambda reads vm.isInPreview when it runs, not when it is stored, so a later
            // change to the flag affects the deletion.
            vm.setStopAction { vm.deleteSelected(vm.isInPreview) }
            vm.openPremium()
        } else {
            vm.deleteSelected(vm.isInPreview)
        }
    }

    private fun onActionRequested(vm: MediaGroupsVM, action: MediaListAction.OnMoveToLockClick) {
        // The move to lock is not started here: loading is stored as the stop action and the lock
        // setup is shown first.
        vm.setStopAction { launchCoroutine(vm) }
        vm.lockAuthenticator.showSetupLock(action.activity)
    }

    private fun launchCoroutine(vm: MediaGroupsVM) {
        vm.viewModelScope.launch { GroupLoader(vm)() }
    }

    /** Dismisses the deletion dialog. */
    private fun onDismissDialog(vm: MediaGroupsVM) {
        vm.dismissDialog()
    }

    /**
     * Same copy as clearActiveSelection: only shouldShowPreview is turned off, and every other
     * field, including the selection, is kept.
     */
    private fun clearSelectionMode(state: MediaGroupsState): MediaGroupsState = state.copy(
        shouldShowPreview = false,
    )

    private fun noEffectDeferred() = NavigationCommand.NavigateBack

    /**
     * Concatenates items group by group in list order; the result replaces mediaList in the copied
     * state.
     */
    private fun withSelectedMedia(vm: MediaGroupsVM, state: MediaGroupsState): MediaGroupsState {
        val flattenList = mutableListOf<MediaEntity>()
        vm.mediaGroups.forEach { g -> flattenList.addAll(g.items) }
        return state.copy(
            mediaList = flattenList,
        )
    }

    /** Navigates to the preview screen for the viewed item. */
    private fun createDisplayEffect(action: MediaListAction.ViewItem): NavigationCommand = NavigationCommand.Navigate(
        MediaGroupsPreviewDestination.createRoute(selectedItemId = action.mediaEntityModel.id),
    )

    private fun clearActiveSelection(state: MediaGroupsState): MediaGroupsState = state.copy(
        shouldShowPreview = false,
    )
}
