/*
 * Maps each LockedAction from the trash screen onto the TrashViewModel: selection toggles, back
 * handling, opening items, intro state, and the delete and restore flows. Most branches change
 * state through updateUiState or send a NavigationCommand through emitAndSendEvent. Delete and
 * restore each go through a dialog whose confirm and dismiss callbacks are the public functions
 * below, and those read currentState and inPreview at the moment they run.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

import app.account.ModuleType
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction
import app.destinations.FileInformationDialogDestination
import app.destinations.TrashListPreviewDestination
import experiments.ExperimentKey
import kotlinx.coroutines.launch
import app.media.model.DateModel
import app.media.model.FileModel
import app.ui.util.NavigationCommand
import app.storage2.MediaKind
import app.resources3.StringResourceIds

object HandleLockedAction {

    internal suspend fun handleLockedAction(model: TrashViewModel, action: LockedAction) {
        when (action) {
            is LockedAction.OnItemLongClick -> {
                // A long press only starts selection; once selection mode is on, a long press
                // leaves items unchanged.
                if (!model.currentState.isSelectionModeEnabled) {
                    model.toggleSelectionAt(action.index, action.currentValue)
                }
            }
            is LockedAction.OnItemSelected -> {
                model.toggleSelectionAt(action.index, action.currentValue)
            }
            is LockedAction.OnItemFavourite -> {
                model.toggleFileSelectionAt(action.index, action.currentValue)
            }
            is LockedAction.OnItemSelectedFromPreview -> {
                model.toggleSelectionOf(action.mediaEntityModel, action.currentValue)
            }
            LockedAction.OnBackPress -> {
                // The preview flag is reset on every back press, before the branch below picks
                // what the press undoes.
                if (model.inPreview) {
                    model.inPreview = false
                }
                // Priority: an open preview closes first, then selection mode is left, and only
                // when neither is active does the screen navigate back.
                if (model.currentState.shouldShowPreview) {
                    clearPreview(model)
                } else if (model.currentState.isSelectionModeEnabled) {
                    // Leave selection mode and unselect every item
                    model.updateUiState {
                        copy(
                            isSelectionModeEnabled = false,
                            isAllMediaSelected = false,
                            selectionCount = 0,
                            selectedSize = "",
                            mediaList = mediaList.map { item ->
                                when (item) {
                                    is FileModel -> item.copy(isSelected = false)
                                    is DateModel -> item.copy(isAllSelected = false)
                                    else -> item
                                }
                            }
                        )
                    }
                } else {
                    model.emitAndSendEvent { NavigationCommand.NavigateBack }
                }
            }
            is LockedAction.ViewItem -> {
                val uri = action.mediaEntityModel.uri
                // Images open in the in-app preview route and set inPreview, which later back,
                // move and delete handling reads; every other kind goes out as an intent.
                when (model.intentProviderHelper.openSource(uri)) {
                    MediaKind.IMAGE -> {
                        model.inPreview = true
                        model.emitAndSendEvent {
                            NavigationCommand.Navigate(TrashListPreviewDestination.createRoute(selectedItemId = action.mediaEntityModel.id))
                        }
                    }
                    else -> {
                        // Other files are opened through an intent
                        model.updateUiState { copy(isInProgress = true) }
                        // The cast throws ClassCastException if importUri returns anything other
                        // than an Intent, and in that case isInProgress stays true.
                        val intent = model.intentProviderHelper.importUri(uri) as android.content.Intent
                        model.emitAndSendEvent { NavigationCommand.LaunchIntent(intent) }
                        model.updateUiState { copy(isInProgress = false) }
                    }
                }
            }
            is LockedAction.ShowImageDetails -> {
                model.emitAndSendEvent {
                    NavigationCommand.Navigate(FileInformationDialogDestination.toRoute(action.fileModel.filePath))
                }
            }
            LockedAction.ScreenIntroCompleted -> {
                model.showCaseChecker.markShown(model.stringResource.getString(StringResourceIds.lb_downloads_folder))
                model.updateUiState { copy(showScreenIntro = false) }
            }
            LockedAction.ShowIntro -> {
                model.updateUiState { copy(showScreenIntro = true) }
            }
            LockedAction.OnMovedSuccess -> {
                // Runs in a new viewModelScope coroutine, so this handler returns before the
                // reload finishes.
                model.viewModelScope.launch { ResetPreviewState.resetPreviewStateAfterIntro(model) }
            }
            is LockedAction.OnDateSelectAllClick -> {
                model.updateSelectionByName(action.date, action.isSelected)
            }
            is LockedAction.DeleteItems -> {
                // Confirming runs confirmDeletion, while dismissing only clears the error state.
                val configuration = model.dialogProvider.createConfirmationDialog(
                    StringResourceIds.confirm_deletion,
                    description = model.stringResource.getString(StringResourceIds.delete_this_forever_this_Action_cannot_be_undone),
                    onConfirm = { confirmDeletion(model) },
                    onDismiss = { dismissDeleteDialog(model) }
                )
                model.showDialog(configuration)
            }
            LockedAction.RestoreItems -> {
                // The restore dialog is built only inside the callback given to
                // requestStoragePermission.
                model.requestStoragePermission { showRestoreDialog(model) }
            }
        }
    }

    fun clearPreview(model: TrashViewModel) {
        model.updateUiState { copy(shouldShowPreview = false) }
    }

    /**
     * Clears any error state first, then either defers setPreviewMode or runs it with the current
     * inPreview value.
     */
    fun confirmDeletion(model: TrashViewModel) {
        model.clearErrorState()
        // Non-premium users may have to see the premium screen before deleting
        if (!model.subscriptionRepository.isPremium()
                && model.experiments.shouldShowPremiumScreen(ExperimentKey.ShowPremiumScreenBeforeAction, ModuleType.STORAGE)) {
            // setPreviewMode is stored as the stop action instead of being called, and
            // showDeleteDialog is called in its place.
            model.setStopAction { model.setPreviewMode(model.inPreview) }
            model.showDeleteDialog()
        } else {
            // Premium users, and non-premium ones outside the experiment, get a STORAGE reminder
            // scheduled, and setPreviewMode runs at once.
            model.featureUsageChecker.scheduleReminder(ModuleType.STORAGE)
            model.setPreviewMode(model.inPreview)
        }
    }

    fun dismissDeleteDialog(model: TrashViewModel) {
        model.clearErrorState()
    }

    fun showRestoreDialog(model: TrashViewModel) {
        val configuration = model.dialogProvider.createRestoreMediaDialog(
            { confirmRestore(model) },
            { dismissRestoreDialog(model) }
        )
        // Unlike the delete flow, which goes through showDialog, this dialog is put straight into
        // dialogConfiguration on the UI state; confirmRestore sets it back to null.
        model.updateUiState { copy(dialogConfiguration = configuration) }
    }

    fun confirmRestore(model: TrashViewModel) {
        model.updateUiState { copy(isInProgress = true, dialogConfiguration = null) }
        // Only FileModel items count, so a selected DateModel header adds nothing.
        val selectedItems = model.currentState.mediaList
            .filterIsInstance<FileModel>()
            .filter { it.isSelected }
        // Both checks must pass: at least one selected FileModel in the list, and countSelected
        // over those items above zero.
        if (selectedItems.isNotEmpty() && model.countSelected(selectedItems) > 0) {
            // clearRenamedFiles runs on the IO dispatcher in its own coroutine, so clearSelection
            // below runs without waiting for it to finish.
            model.viewModelScope.launch(model.dispatcher.io) {
                ClearRenamedFiles.clearRenamedFiles(model)
            }
            model.clearSelection(false)
        }
    }

    fun dismissRestoreDialog(model: TrashViewModel) {
        model.clearErrorState()
    }
}
