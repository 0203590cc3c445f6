package com.zalrozo.beam.melnolia.presentation.messages

import app.account.ModuleType
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.destinations.FileExplorerScreenDestination
import app.destinations.MediaInformationDialogDestination
import app.destinations.MessagesListPreviewDestination
import experiments.ExperimentKey
import fileexplorer.FileExplorerMode as CopyMediaType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.media.model.MediaSelection
import app.media7.MediaState
import app.ui.util.NavigationCommand
import app.resources3.StringResourceIds
import app.storage2.MediaKind

class MessagesViewModel : BaseMessagesViewModel(), MediaEventHandlers {

    override val screenOwner: MessagesViewModel = this

    override fun handleScreenEvent(event: MediaListAction) {
        // Each event runs in its own coroutine in viewModelScope. Events are not queued behind one
        // another, and unfinished work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            ActionHandler(event, this@MessagesViewModel).handle()
        }
    }

    /**
     * A new handler is built for every event and holds only that action and the ViewModel. It
     * keeps no state between events.
     */
    internal class ActionHandler(
        private val action: MediaListAction,
        private val viewModel: MessagesViewModel
    ) {
        suspend fun handle() {
            when (action) {
                is MediaListAction.OnItemLongClick -> {
                    // A long press only starts a selection while selection mode is off. Once the
                    // mode is on, taps go through OnItemSelected instead.
                    if (!viewModel.currentState.selectionModeEnabled) {
                        viewModel.applySelectionWithCountAsync(
                            action.index,
                            action.currentValue
                        )
                    }
                }

                is MediaListAction.OnItemSelected -> {
                    viewModel.applySelectionWithCountAsync(
                        action.index,
                        action.currentValue
                    )
                }

                is MediaListAction.OnItemFavourite -> {
                    viewModel.applySelectionAtAsync(
                        action.index,
                        action.currentValue
                    )
                }

                MediaListAction.OnGridClick -> {
                    viewModel.updateUiState {
                        toggleGridLayout(it)
                    }
                }

                is MediaListAction.OnSortByDateClick -> {
                    // The two updates run in order. The second one reads
                    // viewModel.state.selectedItems at the moment it runs.
                    viewModel.updateUiState {
                        enableSelectionMode(it)
                    }
                    viewModel.updateUiState {
                        setMediaList(viewModel, it)
                    }
                    // This suspends until the scroll animation ends, so the list is scrolled back
                    // to the top only after it has been replaced.
                    action.state.animateScrollToItem(0)
                }

                is MediaListAction.OnSortBySize -> {
                    viewModel.updateUiState {
                        hideDialog(it)
                    }
                    viewModel.updateUiState {
                        // Replaces mediaList with viewModel.state.pendingItems, then scrolls to
                        // the top the same way as the date sort.
                        setSelectedCount(viewModel, it)
                    }
                    action.state.animateScrollToItem(0)
                }

                MediaListAction.OnSelectAllClick -> {
                    viewModel.setAllMediaSelectedFor(viewModel.currentState.allMediaSelected)
                }

                is MediaListAction.OnItemSelectedFromPreview -> {
                    viewModel.setMediaSelectedAsync(
                        action.mediaEntityModel,
                        action.currentValue
                    )
                }

                is MediaListAction.OnItemFavoriteFromPreview -> {
                    viewModel.toggleMediaSelectionAsync(
                        action.mediaEntityModel,
                        action.currentValue
                    )
                }

                is MediaListAction.OnDeleteClick -> {
                    // This must run before isAllMedia is read below, because isAllMedia picks
                    // between the trash text and the delete-forever text.
                    viewModel.setAllMedia(action.moveToTrash)
                    val hasSelected = viewModel.currentState.selectionCount > 0
                    // The dialog is skipped while an operation is in progress or when nothing is
                    // selected.
                    if (!viewModel.currentState.inProgress && hasSelected) {
                        val dialogConfig = viewModel.dialogProvider.createConfirmationDialog(
                            description = viewModel.stringResource.getString(
                                if (viewModel.isAllMedia) {
                                    StringResourceIds.send_this_to_trash_it_can_be_restore_later
                                } else {
                                    StringResourceIds.delete_this_forever_this_Action_cannot_be_undone
                                }
                            ),
                            onConfirm = { requestStorageAccess(viewModel) }
                        ) {
                            // This trailing lambda is the cancel path. Both confirm and cancel end
                            // by calling clearSelectionFor.
                            onDeleteCancelled(viewModel)
                        }

                        viewModel.showDialog(dialogConfig)
                    }
                }

                MediaListAction.OnBackPress -> {
                    // Back press removes one layer at a time: first the preview, then the
                    // selection mode, and only then it navigates back.
                    if (viewModel.currentState.shouldShowPreview) {
                        viewModel.updateUiState {
                            hideSelection(it)
                        }
                    } else if (viewModel.currentState.selectionModeEnabled) {
                        viewModel.updateUiState {
                            clearSelection(it)
                        }
                    } else {
                        viewModel.launchDialog { idleEffect() }
                    }
                }

                is MediaListAction.DeleteItems -> {
                    viewModel.confirmAndDeleteFor()
                }

                is MediaListAction.ViewItem -> {
                    val uri = Uri.parse(action.mediaEntityModel.uriString)
                    // The kind reported by openSource picks the path. Images open in the in-app
                    // preview, and every other kind is handed to an intent.
                    when (viewModel.intentProviderHelper.openSource(uri)) {
                        MediaKind.IMAGE -> {
                            viewModel.setPreviewing(true)
                            viewModel.launchDialog { buildShareEffect(action) }
                        }
                        else -> {
                            // The loader stays visible while importUri runs and is hidden once the
                            // intent effect has been launched.
                            viewModel.updateUiState { showProgress(it) }
                            val intent = viewModel.intentProviderHelper.importUri(uri)
                            viewModel.launchDialog { intentEffect(intent) }
                            viewModel.updateUiState { hideLoading(it) }
                        }
                    }
                }

                is MediaListAction.OnClosePreviewClick -> {
                    // Clears the previewing flag and the preview state before navigating back.
                    viewModel.setPreviewing(false)
                    viewModel.updateUiState {
                        dismissDialog(it)
                    }
                    viewModel.launchDialog { emptyEffect() }
                }

                is MediaListAction.ShowImageDetails -> {
                    viewModel.launchDialog { toMediaEffect(action) }
                }

                is MediaListAction.ActivityAction,
                is MediaListAction.OnAuthSuccess -> {
                    // No-op in ViewModel.
                }

                is MediaListAction.OnFolderClick -> {
                    // No-op in ViewModel.
                }

                is MediaListAction.ShowEasySelectionDialog -> {
                    // No-op in ViewModel.
                }

                MediaListAction.ScreenIntroCompleted -> {
                    viewModel.updateUiState {
                        hideProgress(it)
                    }
                }

                MediaListAction.ShowIntro -> {
                    viewModel.updateUiState {
                        showEmptyState(it)
                    }
                }

                is MediaListAction.OnMoveClick -> {
                    viewModel.updateUiState {
                        showMoreLoading(it)
                    }
                    // The selected MediaEntity rows are stored before the permission request so
                    // the file explorer screen can read them. MediaSelection rows are left out.
                    viewModel.sessionRepo.setSelectedItems(viewModel.currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected })
                    viewModel.requestStoragePermissionFor {
                        requestCopyMedia(viewModel)
                    }
                    // The loader is hidden right after the permission request call returns.
                    viewModel.updateUiState { hideSelectionLoading(it) }

                }

                is MediaListAction.OnMoveToLockClick -> {
                    viewModel.updateUiState {
                        showSelectionLoading(it)
                    }
                    viewModel.sessionRepo.setSelectedItems(viewModel.currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected })
                    // Only the first value emitted by the result flow is awaited.
                    val result = viewModel.moveProcessor.moveMediaFiles()
                    if (result.first()) {
                        viewModel.handleMediaListEvent(MediaListAction.OnMovedSuccess)
                    }
                    viewModel.updateUiState {
                        // The loader is hidden whether or not the move succeeded.
                        hideBusy(it)
                    }
                }

                is MediaListAction.OnMovedToLockSuccess -> {
                    // No-op in ViewModel.
                }

                is MediaListAction.OnCreateFolderClick -> {
                    // No-op in ViewModel.
                }

                is MediaListAction.OnShareClick -> {
                    // Launched separately so that handle() returns without waiting for the share
                    // to finish.
                    viewModel.viewModelScope.launch {
                        shareSelected(viewModel)
                    }
                }

                MediaListAction.OnMovedSuccess -> {
                    viewModel.viewModelScope.launch {
                        handleMovedSuccess(viewModel)
                    }
                }

                is MediaListAction.OnDateSelectAllClick -> {
                    viewModel.updateFolderSelectionFor(action.item.title, action.item.isAllMediaSelected)
                }
            }
        }

        private companion object {

            private fun enableSelectionMode(state: MediaState): MediaState {
                return state.copy(showDialog = true)
            }

            private fun hideDialog(state: MediaState): MediaState {
                return state.copy(showDialog = false)
            }

            private fun setMediaList(viewModel: MessagesViewModel, state: MediaState): MediaState {
                return state.copy(mediaList = viewModel.state.selectedItems)
            }

            private fun showEmptyState(state: MediaState): MediaState {
                return state.copy(shouldShowEmpty = true)
            }

            private fun hideProgress(state: MediaState): MediaState {
                return state.copy(shouldShowEmpty = false)
            }

            private fun hideLoading(state: MediaState): MediaState {
                return state.copy(shouldShowLoader = false)
            }

            private fun clearSelection(state: MediaState): MediaState {
                // Clears the flag on every MediaEntity and MediaSelection row. Rows of any other
                // type are kept unchanged.
                val updatedList = state.mediaList.map { item ->
                    when (item) {
                        is MediaEntity -> {
                            item.copy(
                                isSelected = false,
                            )
                        }

                        is MediaSelection -> {
                            item.copy(
                                isAllMediaSelected = false,
                            )
                        }

                        else -> item
                    }
                }
                return state.copy(
                    selectedCount = 0,
                    selectAllChecked = false,
                    selectionModeEnabled = false,
                    selectionLabel = "",
                    mediaList = updatedList
                )
            }

            fun hideSelection(state: MediaState) = state.copy(shouldShowPreview = false)

            private fun dismissDialog(state: MediaState): MediaState {
                return state.copy(shouldShowPreview = false)
            }

            private fun toggleGridLayout(state: MediaState): MediaState {
                // Switches between 2 and 4 columns. Any value other than 2, for example 3, becomes
                // 2.
                val newMultiple = when (state.gridSize) {
                    2 -> 4
                    else -> 2
                }

                return state.copy(
                    gridSize = newMultiple,
                )
            }

            private fun idleEffect() = NavigationCommand.NavigateBack

            private fun emptyEffect() = NavigationCommand.NavigateBack

            /**
             * The media id is passed as the preview's initialIndex.
             */
            private fun buildShareEffect(action: MediaListAction.ViewItem) =
                NavigationCommand.Navigate(MessagesListPreviewDestination
                    .createRoute(
                        initialIndex = action.mediaEntityModel.id
                    ))

            private fun showProgress(state: MediaState): MediaState = state.copy(
                shouldShowLoader = true
            )

            private fun toMediaEffect(action: MediaListAction.ShowImageDetails) =
                NavigationCommand.Navigate(
                    MediaInformationDialogDestination.buildRoute(
                        action.mediaEntityModel
                    )
                )

            private fun intentEffect(intent: Intent) = NavigationCommand.LaunchIntent(intent)

            private fun showMoreLoading(state: MediaState): MediaState =
                state.copy(shouldShowLoader = true)

            private fun requestCopyMedia(viewModel: MessagesViewModel) {
                viewModel.launchDialog { copyMediaEffect() }
            }

            private fun copyMediaEffect() =
                NavigationCommand.Navigate(FileExplorerScreenDestination.buildRoute(CopyMediaType.COPY_MEDIA))

            private fun hideSelectionLoading(it: MediaState): MediaState {
                return it.copy(shouldShowLoader = false)
            }

            private fun showSelectionLoading(state: MediaState): MediaState {
                return state.copy(shouldShowLoader = true)
            }

            private fun hideBusy(state: MediaState): MediaState {
                return state.copy(shouldShowLoader = false)
            }

            /**
             * Despite its name, this replaces mediaList with viewModel.state.pendingItems.
             */
            fun setSelectedCount(viewModel: MessagesViewModel, state: MediaState): MediaState {
                return state.copy(mediaList = viewModel.state.pendingItems)
            }

            fun requestStorageAccess(viewModel: MessagesViewModel) {
                viewModel.clearSelectionFor()
                // The gate applies only when the user is not premium and the experiment enables
                // the premium screen for STORAGE. Premium users are never gated.
                val shouldGate = !viewModel.subscriptionRepository.isPremium() &&
                    viewModel.experiments.shouldShowPremiumScreen(
                        ExperimentKey.ShowPremiumScreenBeforeAction,
                        ModuleType.STORAGE
                    )
                if (shouldGate) {
                    // When gated, the follow-up step is stored through setStopAction so it can run
                    // later through restoreAfterPremium.
                    viewModel.setStopAction { restoreAfterPremium(viewModel) }
                    viewModel.showDeleteConfirm()
                } else {
                    // Usage is recorded only on the path that is not gated.
                    viewModel.featureUsage.recordUsage(ModuleType.STORAGE)
                    viewModel.enterPreviewModeFor(viewModel.isInPreview)
                }
            }

            fun restoreAfterPremium(viewModel: MessagesViewModel) {
                // Continues with the same call the path that is not gated makes, but without
                // recording usage.
                viewModel.enterPreviewModeFor(viewModel.isInPreview)
            }

            fun onDeleteCancelled(viewModel: MessagesViewModel) {
                viewModel.clearSelectionFor()
            }
        }
    }

}
