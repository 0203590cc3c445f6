/*
 * Turns one media-list user action into view-model calls, state changes and navigation events for
 * the all-media screen. Calling invoke matches on the stored action and calls into
 * AllMediaViewModel. Screen state changes go through updateUi or updateState with pure companion
 * functions that return a modified copy of AllMediaState. Navigation is sent through
 * emitAndSendEvent. Deleting passes through a confirmation dialog, whose callbacks end in
 * confirmDelete or clearLoadingFlags. Share, moved-success and lock-move work is launched in
 * viewModelScope, so invoke can return before that work ends.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import app.account.ModuleType
import app.allmedia.AllMediaState
import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.storage2.MediaKind
import app.destinations.AllMediaListPreviewDestination
import app.destinations.FileExplorerScreenDestination
import app.destinations.MediaInformationDialogDestination
import experiments.ExperimentKey
import fileexplorer.FileExplorerMode as CopyMediaType
import kotlinx.coroutines.launch
import model.MediaSelection
import android.content.Intent
import app.ui.util.NavigationCommand
import app.resources3.StringResourceIds

/**
 * Each instance carries one action, and nothing is applied until invoke runs; toggling actions
 * flip state again on every call.
 */
class ActionHandler(
    private val action: MediaListAction,
    private val model: AllMediaViewModel,
) {
    /**
     * Suspends because the sort branches await LazyGridState.scrollToItem; the other branches
     * either finish synchronously or launch their own coroutines.
     */
    suspend fun invoke() {
        when (action) {
            is MediaListAction.OnItemLongClick -> {
                // A long press only starts selection while selection mode is off; once it is on,
                // long presses are ignored and taps arrive as OnItemSelected.
                if (model.currentState.selectionModeEnabled) return
                model.toggleSelectionAtStatic(action.index, action.currentValue)
            }
            is MediaListAction.OnItemSelected -> {
                model.toggleSelectionAtStatic(action.index, action.currentValue)
            }
            is MediaListAction.OnItemFavourite -> {
                model.setSelectionAtStatic(action.index, action.currentValue)
            }
            MediaListAction.OnGridClick -> {
                // toggleGridSize maps a size of 2 to 4 and any other size back to 2, so 4 becomes
                // 2 and an unexpected 3 also becomes 2.
                model.updateUi(::toggleGridSize)
            }
            is MediaListAction.OnSortByDateClick -> {
                // isInProgress is set first, then mediaList is replaced with the by-date list, and
                // only then is the grid scrolled to the top. Until that scroll, the position kept
                // from the previous ordering still applies.
                model.updateUi(::setFolderLoading)
                model.updateState { state -> state.updateFolders(model) }
                action.state.scrollToItem(index = 0)
            }
            is MediaListAction.OnSortBySize -> {
                // clearFolderSelection only resets isInProgress; the list is then swapped for
                // mediaBySize and the grid scrolled to the top, as in the date sort.
                model.updateUi(::clearFolderSelection)
                model.updateState { state -> state.updateFoldersMedia(model) }
                action.state.scrollToItem(index = 0)
            }
            MediaListAction.OnSelectAllClick -> {
                model.updateSelection(model.currentState.allMediaSelected)
            }
            is MediaListAction.OnItemSelectedFromPreview -> {
                model.toggleEntityAtPositionStatic(action.mediaEntityModel, action.currentValue)
            }
            is MediaListAction.OnItemFavoriteFromPreview -> {
                model.toggleEntitySelectionStatic(action.mediaEntityModel, action.currentValue)
            }
            is MediaListAction.OnDeleteClick -> {
                // moveToTrash is stored before the dialog is built, so isGroupedByFolder() picks
                // the trash text when true and the permanent-delete text when false.
                model.setGroupedByFolder(action.moveToTrash)
                // The dialog appears only with at least one item selected and no operation in
                // progress; otherwise only the flag above is stored.
                if (model.currentState.selectionCount > 0 && !model.currentState.inProgress) {
                    val config = model.getDialogProvider().createConfirmationDialog(
                        description = model.getStringResource().get(
                            if (model.isGroupedByFolder()) {
                                StringResourceIds.send_this_to_trash_it_can_be_restore_later
                            } else {
                                StringResourceIds.delete_this_forever_this_Action_cannot_be_undone
                            },
                        ),
                        onConfirm = {
                            confirmDelete(model)
                        },
                        onDismiss = {
                            clearLoadingFlags(model)
                        },
                    )
                    model.showDialogStatic(config)
                }
            }
            MediaListAction.OnBackPress -> {
                // Back is handled in priority order. An open preview is closed first; otherwise
                // selection mode is left by deselecting everything; only with neither does the
                // screen navigate back.
                if (model.currentState.shouldShowPreview) {
                    model.updateUi(::clearSelectionMode)
                } else if (model.currentState.selectionModeEnabled) {
                    model.selectAllStatic(false)
                    model.updateUi(::resetMediaList)
                } else {
                    model.emitAndSendEvent { NavigationCommand.NavigateBack }
                }
            }
            is MediaListAction.DeleteItems -> {
                model.refreshAfterDeleteStatic()
            }
            is MediaListAction.ViewItem -> {
                // openSource classifies the parsed uri, and that kind picks between the in-app
                // preview and an external intent.
                val fileUri = Uri.parse(action.mediaEntityModel.uri)
                when (model.intentProviderHelper.openSource(fileUri)) {
                    MediaKind.IMAGE -> {
                        // Images open the in-app preview route keyed by the entity id. The flag
                        // set here is set back to false by OnClosePreviewClick.
                        model.setDeleting(true)
                        model.emitAndSendEvent {
                            NavigationCommand.Navigate(
                                AllMediaListPreviewDestination.buildRoute(
                                    selectedItemId = action.mediaEntityModel.id,
                                ),
                            )
                        }
                    }
                    else -> {
                        model.updateUi(::showPreviewState)
                        // The as cast throws ClassCastException if importUri returns anything
                        // other than an Intent, and hideProgress below then never runs.
                        val intent =
                            model.intentProviderHelper.importUri(fileUri) as Intent
                        model.emitAndSendEvent { NavigationCommand.LaunchIntent(intent) }
                        model.updateUi(::hideProgress)
                    }
                }
            }
            MediaListAction.OnClosePreviewClick -> {
                model.setDeleting(false)
                model.updateUi(::resetSelectionState)
                model.emitAndSendEvent {
                    NavigationCommand.NavigateBack
                }
            }
            is MediaListAction.ShowImageDetails -> {
                model.emitAndSendEvent {
                    NavigationCommand.Navigate(
                        MediaInformationDialogDestination.createRoute(action.mediaEntityModel),
                    )
                }
            }
            is MediaListAction.OnImageDetailsDismiss -> {
            }
            MediaListAction.ScreenIntroCompleted -> {
                model.updateUi(::hideScreenIntro)
            }
            MediaListAction.ShowIntro -> {
                model.updateUi(::setScreenIntroShown)
            }
            is MediaListAction.OnMoveClick -> {
                // Progress is shown before the selection is copied. The copy holds only selected
                // MediaEntity items, so MediaSelection headers in mediaList are dropped.
                model.updateUi(::showProgressOnly)

                // Hand the selected media over before opening the file explorer
                val items = model.currentState.mediaList
                    .filterIsInstance<MediaEntity>()
                    .filter { it.isSelected }

                model.sessionRepo.setSelectedItems(items)
                // Navigation to the file explorer happens only inside runWithPermission, after the
                // selected items are already stored in sessionRepo.
                model.runWithPermission {
                    emitMoveMediaEffect(model)
                }
                // hideProgressAndSelection only clears isInProgress; the selected flags on items
                // stay as they were.
                model.updateUi(::hideProgressAndSelection)
            }
            is MediaListAction.OnMoveToLockClick -> {
                // The move into the locked folder is stored as a pending action, while the lock
                // setup is shown at once.
                model.setStartAction {
                    // When the stored start action runs, it only launches filterMedia and does not
                    // wait for it.
                    model.viewModelScope.launch { model.filterMedia() }
                }
                model.getLockAuthenticator().showSetupLock(action.activity)
            }
            is MediaListAction.OnShareClick -> {
                // Sharing runs in viewModelScope, so invoke returns without waiting for it.
                model.viewModelScope.launch { model.shareSelectedMedia() }
            }
            MediaListAction.OnMovedSuccess -> {
                model.viewModelScope.launch { model.refreshSelectedMedia() }
            }
            is MediaListAction.OnDateSelectAllClick -> {
                // A date header's select-all passes that header's title and its current
                // isAllMediaSelected flag.
                model.openFolder(action.item.title, action.item.isAllMediaSelected)
            }
            // These actions are accepted but change nothing here.
            MediaListAction.OnCreateFolderClick,
            MediaListAction.OnMovedToLockSuccess,
            MediaListAction.ShowEasySelectionDialog -> {
            }
            is MediaListAction.ActivityAction -> {
                model.getLockAuthenticator().verifyBiometric(action.activity)
            }
            // After biometric authentication succeeds, the screen runs the same path as onResume.
            MediaListAction.OnAuthSuccess -> {
                model.onResume()
            }
            else -> Unit
        }
    }

    private companion object {

        private fun toggleGridSize(k: AllMediaState) =
            k.copy(gridSize = if (k.gridSize == 2) 4 else 2)

        private fun setFolderLoading(k: AllMediaState) =
            k.copy(isInProgress = true)

        /**
         * Clears every selection field and maps each list item. An entity gets isSelected false, a
         * MediaSelection header gets isAllMediaSelected false, and any other item type is kept
         * unchanged.
         */
        private fun resetMediaList(k: AllMediaState) =
            k.copy(
                isAllSelected = false,
                isSelectionModeEnabled = false,
                selectionCount = 0,
                selectionTitle = "",
                mediaList = k.mediaList.toMutableList().map { item ->
                    when (item) {
                        is MediaEntity -> item.copy(isSelected = false)
                        is MediaSelection -> item.copy(isAllMediaSelected = false)
                        else -> item
                    }
                },
            )

        private fun showProgressOnly(k: AllMediaState) =
            k.copy(isInProgress = true)

        private fun hideProgress(k: AllMediaState) =
            k.copy(isInProgress = false)

        private fun hideScreenIntro(k: AllMediaState) =
            k.copy(showScreenIntro = false)

        private fun setScreenIntroShown(k: AllMediaState) =
            k.copy(showScreenIntro = true)

        private fun emitMoveMediaEffect(model: AllMediaViewModel) {
            model.emitAndSendEvent { moveMediaNavigation() }
        }

        /**
         * Builds the file explorer route in MOVE_MEDIA mode, the mode imported under the
         * CopyMediaType alias.
         */
        private fun moveMediaNavigation() =
            NavigationCommand.Navigate(
                FileExplorerScreenDestination.buildRoute(
                    processType = CopyMediaType.MOVE_MEDIA,
                ),
            )

        /**
         * Despite the name, only isInProgress is reset.
         */
        private fun hideProgressAndSelection(k: AllMediaState) =
            k.copy(isInProgress = false)

        private fun clearSelectionMode(k: AllMediaState) =
            k.copy(shouldShowPreview = false)

        private fun resetSelectionState(k: AllMediaState) =
            k.copy(shouldShowPreview = false)

        private fun showPreviewState(k: AllMediaState) =
            k.copy(isInProgress = true)

        /**
         * Reads the list from getMediaState() at call time, not from the receiver, so the new
         * mediaList is whatever the view-model holds then.
         */
        private fun AllMediaState.updateFolders(model: AllMediaViewModel) =
            copy(mediaList = model.getMediaState().mediaByDate)

        private fun clearFolderSelection(k: AllMediaState) =
            k.copy(isInProgress = false)

        private fun AllMediaState.updateFoldersMedia(model: AllMediaViewModel) =
            copy(mediaList = model.getMediaState().mediaBySize)

        /**
         * Loading flags are cleared first. A non-premium user with the experiment enabled gets the
         * delete deferred through setStartAction while the premium screen is shown. Everyone else
         * gets a usage reminder scheduled and the delete started at once.
         */
        private fun confirmDelete(model: AllMediaViewModel) {
            model.clearLoadingFlagsStatic()
            // Non-premium users may have to pass the premium screen before the delete runs
            if (!model.getPremiumManager().isPremium() &&
                model.getExperiments().isEnabled(ExperimentKey.ShowPremiumScreenBeforeAction, ModuleType.STORAGE)
            ) {
                model.setStartAction { startDeleteAfterPremium(model) }
                model.showPremiumScreen()
            } else {
                model.getFeatureUsageTracker().scheduleReminder(ModuleType.STORAGE)
                model.startDeleteStatic(model.isDeleting())
            }
        }

        /**
         * isDeleting() is read when the stored start action runs, not when the dialog was
         * confirmed, so a change in between affects which delete starts.
         */
        private fun startDeleteAfterPremium(model: AllMediaViewModel) {
            model.startDeleteStatic(model.isDeleting())
        }

        /**
         * The dismiss path only clears the loading flags; the selection and the stored moveToTrash
         * flag are left as they are.
         */
        private fun clearLoadingFlags(model: AllMediaViewModel) {
            model.clearLoadingFlagsStatic()
        }

    }
}
