package com.zalrozo.beam.melnolia.presentation.all_media.other

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.destinations.MediaInformationDialogDestination
import app.destinations.AudiosMediaListPreviewDestination
import app.destinations.FileExplorerScreenDestination
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import fileexplorer.FileExplorerMode
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.storage2.MediaKind
import app.account.ModuleType
import app.resources3.StringResourceIds
import app.media7.MediaType2
import app.allmedia.AllMediaState
import app.ui.util.NavigationCommand
import experiments.ExperimentKey

class OtherMediaViewModel{

    class ActionHandler(
        private val action: MediaListAction,
        private val viewModel: OtherMediaViewModel
    ) {

        suspend fun invoke(scope: CoroutineScope) {
            // ShowIntro never reaches handleOther. It applies the selection only while selection
            // mode is off, and otherwise it is ignored.
            if (action is MediaListAction.ShowIntro) {
                if (viewModel.currentState.isSelectionModeEnabled) return
                viewModel.applySelectionAction(action.index, action.isSelected)
                return
            }

            handleOther(action)
        }

        private suspend fun handleOther(action: MediaListAction) {
            when (action) {
                is MediaListAction.OnItemLongClick ->
                    viewModel.applySelectionAction(action.index, action.isSelected)

                is MediaListAction.OnItemCheckClick ->
                    viewModel.toggleItemSelection(action.index, action.isSelected)

                MediaListAction.OnGridSizeClick ->
                    viewModel.updateUiState { toggleViewMode(it) }

                is MediaListAction.SortAscending -> {
                    viewModel.updateUiState { showProgress(it) }
                    // Both sort directions start from allMedia rather than the displayed
                    // mediaList. showProgress sets isInProgress, and the result step clears it.
                    val list = viewModel.mediaListManager.applyOrder(viewModel.currentState.allMedia, true)
                    viewModel.updateUiState { withSelectedItems(list, it) }
                    action.listState.G(0)
                }

                is MediaListAction.SortDescending -> {
                    viewModel.updateUiState { showProgress(it) }
                    val list = viewModel.mediaListManager.applyOrder(viewModel.currentState.allMedia, false)
                    viewModel.updateUiState { withItems(list, it) }
                    action.listState.G(0)
                }

                MediaListAction.OnSelectAllClick ->
                    viewModel.invokeSelectAll(viewModel.currentState.allMediaSelected)

                is MediaListAction.OnMediaClick ->
                    viewModel.openMedia(action.mediaEntityModel, action.isSelected)

                is MediaListAction.OnMediaLongClick ->
                    viewModel.selectMedia(action.mediaEntityModel, action.isSelected)

                is MediaListAction.OnDeleteClick -> {
                    // This runs before the checks below, so the flag is set even when no dialog is
                    // shown.
                    viewModel.setIsInPreview(action.moveToTrash)
                    // The confirmation dialog needs at least one selected item and no empty state.
                    // Otherwise the click stops after the line above.
                    if (viewModel.currentState.selectionCount > 0 && !viewModel.currentState.noMediaFound) {
                        // Moving to trash uses one title for every tab. Permanent deletion picks
                        // its own title for audios and documents.
                        val title = if (viewModel.moveToTrash) {
                            // This when has no else branch, so it must cover every MediaType2
                            // value. Adding a tab type breaks compilation here until it gets a
                            // title.
                            when (viewModel.getCurrentTab) {
                                MediaType2.Images,
                                MediaType2.Videos,
                                MediaType2.Audios,
                                MediaType2.Documents,
                                MediaType2.MyFolders,
                                MediaType2.Downloads ->
                                    StringResourceIds.send_this_to_trash_it_can_be_restore_later
                            }
                        } else {
                            when (viewModel.getCurrentTab) {
                                MediaType2.Audios ->
                                    StringResourceIds.do_you_want_to_delete_selected_audio

                                MediaType2.Documents ->
                                    StringResourceIds.do_you_want_to_delete_selected_document

                                MediaType2.Images,
                                MediaType2.Videos,
                                MediaType2.MyFolders,
                                MediaType2.Downloads ->
                                    StringResourceIds.delete_this_forever_this_Action_cannot_be_undone
                            }
                        }
                        viewModel.showDialogFromModel(
                            configurations = viewModel.dialogConfigurations.createConfirmationDialog(
                                title = viewModel.stringResource.get(title),
                                onPositiveAction = {
                                    viewModel.onDeleteCancelled()
                                    // Non-premium users may be shown the premium screen before the deletion runs
                                    if (!viewModel.subscriptionManager.isPremium() &&
                                        viewModel.experimentManager.isEnabled(
                                            ExperimentKey.ShowPremiumScreenBeforeAction,
                                            ModuleType.STORAGE
                                        )
                                    ) {
                                        // The deletion is handed to runAfterPremium before the
                                        // premium screen opens. itemsToDelete is read when that
                                        // block runs, not when the dialog is confirmed.
                                        viewModel.runAfterPremium {
                                            viewModel.deleteMedia(viewModel.itemsToDelete)
                                        }
                                        viewModel.openPremiumScreen()
                                    } else {
                                        // Only this direct path records the action with
                                        // usageTracker. The premium path above does not.
                                        viewModel.usageTracker.trackAction(ModuleType.STORAGE)
                                        viewModel.deleteMedia(viewModel.itemsToDelete)
                                    }
                                },
                                onNegativeAction = { viewModel.onDeleteCancelled() }
                            )
                        )
                    }
                }

                MediaListAction.OnBackClick -> {
                    // Back closes the innermost layer first: the preview, then selection mode, and
                    // only then leaves the screen.
                    if (viewModel.currentState.isPreviewVisible) {
                        viewModel.updateUiState { hidePreview(it) }
                    } else if (viewModel.currentState.isSelectionModeEnabled) {
                        // The manager's selection is cleared first. The list is then rebuilt in
                        // the current sort direction, so leaving selection mode keeps the user's
                        // order.
                        viewModel.mediaListManager.clearSelection()
                        val list = viewModel.mediaListManager.applyOrder(
                            viewModel.currentState.allMedia,
                            viewModel.currentState.isAscending
                        )
                        viewModel.updateUiState { withDeleteItems(list, it) }
                    } else {
                        viewModel.sendEffect { emptyEffect() }
                    }
                }

                is MediaListAction.OnCancelClick ->
                    viewModel.cancelOperation()

                is MediaListAction.ShowImageDetails -> {
                    val uri = Uri.parse(action.mediaEntityModel.uri)
                    // Only images open the in-app preview. Every other kind goes to an external
                    // app through a view intent.
                    when (viewModel.contentImporter.getMediaKind(uri)) {
                        MediaKind.IMAGE -> {
                            viewModel.setPreviewShown(true)
                            viewModel.sendEffect { showMediaPreview(action) }
                        }

                        else -> {
                            // Loading is switched off right after the intent effect is sent,
                            // without waiting for the other app to return.
                            viewModel.updateUiState { showLoadingState(it) }
                            val intent = viewModel.contentImporter.createViewIntent(uri)
                            viewModel.sendEffect { launchIntent(intent) }
                            viewModel.updateUiState { resetLoading(it) }
                        }
                    }
                }

                is MediaListAction.OnPreviewClosed -> {
                    viewModel.setPreviewShown(false)
                    viewModel.updateUiState { hidePreview(it) }
                    viewModel.sendEffect { emptyEffectAfterAction() }
                }

                is MediaListAction.OnInfoClick ->
                    viewModel.sendEffect { showMediaInformation(action) }

                MediaListAction.OnMediaFound ->
                    viewModel.updateUiState { hideEmptyState(it) }

                MediaListAction.OnNoMediaFound ->
                    viewModel.updateUiState { showEmptyState(it) }

                is MediaListAction.OnMoveClick -> {
                    viewModel.updateUiState { showLoadingState(it) }

                    // Image, video and audio tabs pass the entities as they are. Document, folder
                    // and download tabs convert them to File objects by path and use the file-move
                    // mode. This when has no else branch either.
                    val mode = when (viewModel.getCurrentTab) {
                        MediaType2.Images,
                        MediaType2.Videos,
                        MediaType2.Audios -> {
                            viewModel.sessionRepo.setSelectedItems(viewModel.mediaListManager.getPendingItems())
                            FileExplorerMode.MOVE_MEDIA
                        }

                        MediaType2.Documents,
                        MediaType2.MyFolders,
                        MediaType2.Downloads -> {
                            viewModel.sessionRepo.setPendingItems(
                                viewModel.mediaListManager.getPendingItems().map { File(it.path) }
                            )
                            FileExplorerMode.MOVE_FIlES
                        }
                    }

                    viewModel.onLaunchAction {
                        viewModel.sendEffect { fileExplorerEffect(mode) }
                    }
                    // isInProgress is cleared as soon as onLaunchAction returns.
                    viewModel.updateUiState { clearOperationState(it) }
                }

                is MediaListAction.OnOptionClick -> {
                    // The block is registered with runAfterPremium before select is called. The
                    // selection itself happens straight away.
                    viewModel.runAfterPremium {
                        viewModel.viewModelScope.launch {

                        }
                    }
                    viewModel.selectionManager.select(action.option)
                }

                is MediaListAction.OnShareClick -> {
                    viewModel.viewModelScope.launch {

                    }
                }

                MediaListAction.OnMovedSuccess -> {
                    viewModel.viewModelScope.launch {

                    }
                }

                is MediaListAction.OnMenuItemClick ->
                    viewModel.onMenuItemSelected(action.item.title, action.item.subtitle, action.item.icon)

                MediaListAction.OnMoveToLockClick ->
                    viewModel.onLaunchAction {
                        viewModel.sendEffect { createFolderEffect() }
                    }

                is MediaListAction.OnItemFavourite ->
                    viewModel.selectionManager.toggle(action.mediaEntityModel)

                MediaListAction.OnRetryClick ->
                    viewModel.reload()

                else -> Unit
            }
        }

        companion object {

            /**
             * This gives the same state as withItems: progress off and the new list.
             */
            fun withSelectedItems(t: List<MediaEntity>, o: AllMediaState): AllMediaState {
                return o.copy(
                    isInProgress = false,
                    mediaList = t
                )
            }

            fun hidePreview(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(
                    isPreviewVisible = false
                )
            }


            fun toggleViewMode(allMediaState: AllMediaState): AllMediaState {
                // Grid size flips between 2 and 4. Any other value, for example 3, becomes 2.
                return allMediaState.copy(gridSize = if (allMediaState.gridSize == 2) 4 else 2)
            }

            fun showEmptyState(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(noMediaFound = true)
            }

            fun hideEmptyState(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(noMediaFound = false)
            }

            fun showLoadingState(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(isInProgress = true)
            }

            fun withItems(items: List<MediaEntity>, state: AllMediaState): AllMediaState = state.copy(
                isInProgress = false,
                mediaList = items
            )
            /**
             * This also marks the list as sorted. None of the helpers here reset isSorted.
             */
            fun showProgress(s: AllMediaState): AllMediaState = s.copy(
                isInProgress = true,
                isSorted = true
            )
            fun resetLoading(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(isInProgress = false)
            }

            /**
             * This throws ClassCastException for any action other than ShowImageDetails. The
             * ShowImageDetails branch is the only caller.
             */
            fun showMediaPreview(action: MediaListAction): NavigationCommand {
                return NavigationCommand.Navigate(
                    AudiosMediaListPreviewDestination.getRoute(
                        mediaPath = (action as MediaListAction.ShowImageDetails).mediaEntityModel.filePath
                    )
                )
            }

            /**
             * This throws ClassCastException for any action other than OnInfoClick.
             */
            fun showMediaInformation(action: MediaListAction): NavigationCommand {
                return NavigationCommand.Navigate(
                    MediaInformationDialogDestination.createRoute(
                        (action as MediaListAction.OnInfoClick).media
                    )
                )
            }

            fun createFolderEffect() : NavigationCommand.Navigate {
                return NavigationCommand.Navigate(
                    FileExplorerScreenDestination.buildRoute(
                        FileExplorerMode.CREATE_FOLDER_ONLY,
                    )
                )
            }

            fun fileExplorerEffect(mode: FileExplorerMode): NavigationCommand {
                return NavigationCommand.Navigate(
                    FileExplorerScreenDestination.buildRoute(mode)
                )
            }

            fun clearOperationState(s: AllMediaState): AllMediaState = s.copy(
                isInProgress = false
            )

            /**
             * Leaving selection mode uses this. It clears the selection flags, sets the count to
             * 0, empties the toast message and installs the rebuilt list.
             */
            fun withDeleteItems(t: List<MediaEntity>, o: AllMediaState): AllMediaState {
                return o.copy(
                    isSelectionModeEnabled = false,
                    allMediaSelected = false,
                    selectionCount = 0,
                    toastMessage = "",
                    mediaList = t
                )
            }

            /**
             * Both this and emptyEffect navigate back.
             */
            fun emptyEffectAfterAction(): NavigationCommand {
                return NavigationCommand.NavigateBack
            }

            fun emptyEffect(): NavigationCommand {
                return NavigationCommand.NavigateBack
            }

            fun launchIntent(intent: Intent): NavigationCommand {
                return NavigationCommand.LaunchIntent(intent)
            }
        }
    }

}
