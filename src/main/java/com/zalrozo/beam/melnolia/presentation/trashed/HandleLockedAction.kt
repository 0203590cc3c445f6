package com.zalrozo.beam.melnolia.presentation.trashed

import app.account.ModuleType
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction
import app.destinations.FileInformationDialogDestination
import app.destinations.TrashListPreviewDestination
import experiments.ExperimentKey
import kotlinx.coroutines.launch
import app.media.model.DateModel
import media.MediaEntityModel
import app.ui.util.NavigationCommand
import app.storage2.MediaKind
import app.resources3.StringResourceIds

object HandleLockedAction {

    suspend fun handleLockedAction(model: TrashViewModel, action: LockedAction) {
        when (action) {
            is LockedAction.OnItemLongClick -> {
                // A long press only starts selection. Once selection mode is on, it does nothing.
                if (!model.currentState.isSelectionModeEnabled) {
                    model.toggleSelectionAtFor(action.index, action.currentValue)
                }
            }
            is LockedAction.OnItemSelected -> {
                model.toggleSelectionAtFor(action.index, action.currentValue)
            }
            is LockedAction.OnItemFavourite -> {
                model.toggleFileSelectionAtFor(action.index, action.currentValue)
            }
            is LockedAction.OnItemSelectedFromPreview -> {
                model.toggleSelectionOfFor(action.mediaEntityModel, action.currentValue)
            }
            LockedAction.OnBackPress -> {
                // Back closes one layer per press: preview first, then selection mode, and only
                // then the screen.
                if (model.isInPreview) {
                    model.isInPreview = false
                }
                if (model.currentState.shouldShowPreview) {
                    clearPreview(model)
                } else if (model.currentState.isSelectionModeEnabled) {
                    // Leave selection mode and unselect every item
                    model.updateUiState {
                        copy(
                            isSelectionModeEnabled = false,
                            isAllSelected = false,
                            selectedCount = 0,
                            selectedSize = "",
                            items = items.map { item ->
                                when (item) {
                                    is MediaEntityModel -> item.copy(isSelected = false)
                                    is DateModel -> item.copy(isSelected = false)
                                    else -> item
                                }
                            }
                        )
                    }
                } else {
                    model.showEffectFor { NavigationCommand.NavigateBack }
                }
            }
            is LockedAction.ViewItem -> {
                val uri = action.mediaEntityModel.uri
                // Only images open the in-app preview. isInPreview lets back and OnMovedSuccess
                // pop it later.
                when (model.intentProviderHelper.openSource(uri)) {
                    MediaKind.IMAGE -> {
                        model.isInPreview = true
                        model.showEffectFor {
                            NavigationCommand.Navigate(TrashListPreviewDestination.route(id = action.mediaEntityModel.id))
                        }
                    }
                    else -> {
                        // Other files are opened through an intent
                        model.updateUiState { copy(isLoading = true) }
                        val intent = model.intentProviderHelper.importUri(uri)
                        model.showEffectFor { NavigationCommand.LaunchIntent(intent) }
                        model.updateUiState { copy(isLoading = false) }
                    }
                }
            }
            is LockedAction.ShowImageDetails -> {
                model.showEffectFor {
                    NavigationCommand.Navigate(FileInformationDialogDestination.route(action.mediaEntityModel.path))
                }
            }
            LockedAction.ScreenIntroCompleted -> {
                // The showcase is shown once the intro finishes, and only then is the intro
                // hidden.
                model.showCaseChecker.show(model.stringResource.getString(StringResourceIds.lb_downloads_folder))
                model.updateUiState { copy(showIntro = false) }
            }
            LockedAction.ShowIntro -> {
                model.updateUiState { copy(showIntro = true) }
            }
            LockedAction.OnMovedSuccess -> {
                // Launched rather than awaited, so this handler returns before the reload
                // finishes.
                model.viewModelScope.launch { ResetPreviewState.resetPreviewStateAfterIntro(model) }
            }
            is LockedAction.OnDateSelectAllClick -> {
                model.updateSelectionByNameFor(action.date, action.isSelected)
            }
            is LockedAction.DeleteItems -> {
                val configuration = model.dialogProvider.createConfirmationDialog(
                    StringResourceIds.confirm_deletion,
                    model.stringResource.getString(StringResourceIds.delete_this_forever_this_Action_cannot_be_undone),
                    onConfirm = { confirmDeletion(model) },
                    onDismiss = { dismissDeleteDialog(model) }
                )
                model.showDialogFor(configuration)
            }
            LockedAction.RestoreItems -> {
                // The restore dialog opens only through the permission callback.
                model.requestStoragePermissionFor { showRestoreDialog(model) }
            }
        }
    }

    fun clearPreview(model: TrashViewModel) {
        model.updateUiState { copy(shouldShowPreview = false) }
    }

    fun confirmDeletion(model: TrashViewModel) {
        model.clearErrorFor()
        // Non-premium users may have to see the premium screen before deleting
        if (!model.subscriptionRepository.isPremium()
                && model.experiments.check(ExperimentKey.ShowPremiumScreenBeforeAction, ModuleType.STORAGE)) {
            model.setStopAction { model.setPreviewModeFor(model.isInPreview) }
            model.showDeleteDialogFor()
        } else {
            model.featureUsageChecker.markUsed(ModuleType.STORAGE)
            model.setPreviewModeFor(model.isInPreview)
        }
    }

    fun dismissDeleteDialog(model: TrashViewModel) {
        model.clearErrorFor()
    }

    fun showRestoreDialog(model: TrashViewModel) {
        val configuration = model.dialogProvider.createRestoreDialog(
            { confirmRestore(model) },
            { dismissRestoreDialog(model) }
        )
        model.updateUiState { copy(dialogConfiguration = configuration) }
    }

    fun confirmRestore(model: TrashViewModel) {
        // Closes the dialog and shows loading before reading the selection.
        model.updateUiState { copy(isLoading = true, dialogConfiguration = null) }
        // Only MediaEntityModel items count, so a selected DateModel header adds nothing.
        val selectedItems = model.currentState.items
            .filterIsInstance<MediaEntityModel>()
            .filter { it.isSelected }
        // restoreFiles is never called with an empty selection. Cleanup runs only if at least one
        // file was restored.
        if (selectedItems.isNotEmpty() && model.restoreFiles(selectedItems) > 0) {
            // Runs on the io dispatcher and is not awaited; the selection is cleared straight
            // away.
            model.viewModelScope.launch(model.dispatcherProvider.io) {
                ClearRenamedFiles.clearRenamedFiles(model)
            }
            model.clearSelectionFor(false)
        }
    }

    fun dismissRestoreDialog(model: TrashViewModel) {
        model.clearErrorFor()
    }
}
