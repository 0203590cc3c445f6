/*
 * Carries out one LockedAction against the LockViewModel. Each branch does one of three things: it
 * changes selection through model methods, it rewrites LockedState through updateState with the
 * pure helpers in the companion object, or it emits a NavigationCommand through emitAndSendEvent.
 * An instance is built for one action and run once through invoke, which suspends while the
 * model's calls do. The pending-exit flag is set only when an image opens in the in-app preview,
 * and it is cleared on back press or by ClearEffectLambda after a move succeeds.
 */
package com.zalrozo.beam.melnolia.presentation.locked

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.destinations.FileInformationDialogDestination
import app.destinations.LockedListPreviewDestination
import kotlinx.coroutines.launch
import app.media.model.DateModel as DateHeader
import app.media.model.FileModel
import app.ui.util.NavigationCommand
import app.resources3.StringResourceIds
import media.locked.LockedState
import app.storage2.MediaKind

internal class ActionHandler(
    private val action: LockedAction,
    private val model: LockViewModel
) {
    suspend operator fun invoke() {
        when (action) {
            is LockedAction.OnItemLongClick -> {
                // A long click only starts selection mode; while it is active it does nothing
                if (!model.currentState.isSelectionModeEnabled) {
                    model.toggleMediaSelection(action.index, action.currentValue)
                }
            }

            is LockedAction.OnItemSelected -> {
                model.toggleMediaSelection(action.index, action.currentValue)
            }

            is LockedAction.OnDateSelectAllClick -> {
                model.setDateSelected(action.date, action.isSelected)
            }

            is LockedAction.OnItemSelectedFromPreview -> {
                model.toggleSelection(action.mediaEntityModel, action.currentValue)
            }

            is LockedAction.OnItemFavourite -> {
                model.toggleItemHighlight(action.index, action.currentValue)
            }

            is LockedAction.ViewItem -> {
                val source = action.mediaEntityModel.uri
                // The kind returned for the URI picks the path: IMAGE opens the in-app preview by
                // item id, and every other kind goes to an external app.
                when (model.intentProviderHelper.openSource(source)) {
                    MediaKind.IMAGE -> {
                        // The flag is set before navigating so that a later back press, or
                        // ClearEffectLambda after a move, finds it; ClearEffectLambda then also
                        // emits NavigateBack.
                        model.setPendingExit(true)
                        model.emitAndSendEvent { toExportEffect(action) }
                    }

                    else -> {
                        // Non-image files are opened by an external app
                        model.updateState { current ->
                            showLoading(current)
                        }
                        // The loading flag brackets building the intent, and the cast to Intent
                        // throws ClassCastException if importUri returns any other type.
                        val intent = model.intentProviderHelper.importUri(source) as Intent
                        model.emitAndSendEvent { openIntent(intent) }
                        model.updateState { current ->
                            hideLoading(current)
                        }
                    }
                }
            }

            is LockedAction.ShowImageDetails -> {
                model.emitAndSendEvent { toPhotoEffect(action) }
            }

            LockedAction.OnBackPress -> {
                // The pending exit is reset first, whichever of the branches below then runs.
                if (model.hasPendingExit()) {
                    model.setPendingExit(false)
                }
                when {
                    // The order of checks makes one back press undo one layer: it first closes the
                    // preview, then leaves selection mode, and only with neither active does it
                    // navigate back.
                    model.currentState.shouldShowPreview -> {
                        model.updateState { current ->
                            resetState(current)
                        }
                    }

                    model.currentState.isSelectionModeEnabled -> {
                        // The model's selectedFiles set is emptied together with the list flags,
                        // so neither one keeps items the other has dropped.
                        model.selectedFiles.clear()
                        model.updateState { current ->
                            deselectAll(current)
                        }
                    }

                    else -> model.emitAndSendEvent { noEffect() }
                }
            }

            LockedAction.ScreenIntroCompleted -> {
                // Finishing the intro shows a toast from the string resource and hides the intro
                // through two separate state updates.
                val message = model.stringResource.getString(StringResourceIds.lb_downloads_folder)
                model.updateState { it.copy(toastMessage = message) }
                model.updateState { current ->
                    clearDialog(current)
                }
            }

            // ShowIntro sets showScreenIntro to true through the showError helper.
            LockedAction.ShowIntro -> {
                model.updateState { current ->
                    showError(current)
                }
            }

            LockedAction.OnMovedSuccess -> {
                // Cleanup runs in viewModelScope, so this branch returns without waiting for it to
                // finish.
                model.viewModelScope.launch {
                    ClearEffectLambda(model).invoke()
                }
            }

            LockedAction.RestoreItems -> {
            }

            is LockedAction.DeleteItems -> {
                // The selection is read from the isSelected flags of the items in the current
                // list, not from selectedFiles, and only FileModel entries can be deleted.
                val selected = model.currentState.mediaList
                    .filterIsInstance<FileModel>()
                    .filter { it.isSelected }
                model.deleteFilesAt(selected.map { it.filePath })
                // The list is cleared of selection once deleteFilesAt returns, and the true
                // argument is passed here while ClearEffectLambda passes false.
                model.clearSelection(true)
            }
        }
    }

    private companion object {
        fun showLoading(current: LockedState): LockedState {
            return current.copy(isInProgress = true)
        }

        fun openIntent(intent: Intent): NavigationCommand {
            return NavigationCommand.LaunchIntent(intent)
        }

        fun hideLoading(current: LockedState): LockedState {
            return current.copy(isInProgress = false)
        }

        fun resetState(current: LockedState): LockedState {
            return current.copy(shouldShowPreview = false)
        }

        /**
         * The detail dialog route is keyed by file path.
         */
        fun toPhotoEffect(
            action: LockedAction.ShowImageDetails
        ): NavigationCommand {
            return NavigationCommand.Navigate(
                FileInformationDialogDestination.toRoute(action.fileModel.filePath)
            )
        }

        fun noEffect(): NavigationCommand {
            return NavigationCommand.NavigateBack
        }

        /**
         * The preview route is keyed by the item id, so the preview opens at the tapped item.
         */
        fun toExportEffect(action: LockedAction.ViewItem): NavigationCommand {
            return NavigationCommand.Navigate(
                LockedListPreviewDestination.buildRoute(
                    selectedItemId = action.mediaEntityModel.id
                )
            )
        }

        fun clearDialog(current: LockedState): LockedState {
            return current.copy(showScreenIntro = false)
        }

        fun showError(current: LockedState): LockedState {
            return current.copy(showScreenIntro = true)
        }

        fun deselectAll(current: LockedState): LockedState {
            // For example, a list with a DateHeader whose isAllSelected is true, one selected
            // FileModel and one unselected FileModel comes back with every flag false, while items
            // of any other type are kept as they are.
            val updatedList = current.mediaList.map { mediaModel ->
                when (mediaModel) {
                    is FileModel -> mediaModel.copy(isSelected = false)
                    is DateHeader -> mediaModel.copy(isAllSelected = false)
                    else -> mediaModel
                }
            }
            // The counters and the toast message are reset together with the list, so the count
            // shown cannot disagree with the cleared flags.
            return current.copy(
                isSelectionModeEnabled = false,
                isAllMediaSelected = false,
                selectionCount = 0,
                toastMessage = "",
                mediaList = updatedList
            )
        }
    }
}
