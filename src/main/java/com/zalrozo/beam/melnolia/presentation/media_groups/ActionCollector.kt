/*
 * Routes one MediaGroupAction, fixed at construction, to the matching MediaGroupsVM call when
 * invoked; an action that matches no branch does nothing.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import app.ui.util.NavigationCommand

class ActionCollector(
    private val action: MediaGroupAction,
    private val vm: MediaGroupsVM,
) {
    suspend operator fun invoke(){
        when {
            action == MediaGroupAction.OnBackPress -> {
                // Back press unwinds the innermost state first: an open preview is closed,
                // otherwise selection mode is handled, and only when neither is active does the
                // screen navigate back.
                when {
                    vm.currentState.shouldShowPreview -> vm.updateUiState { copy(shouldShowPreview = false) }
                    vm.currentState.isSelectionModeEnabled -> vm.toggleSelectAll(true)
                    else -> vm.emitAndSendEvent { NavigationCommand.NavigateBack }
                }
            }

            action == MediaGroupAction.ScreenIntroCompleted -> {
                // Without an intro key for this media type nothing is marked as shown, but the
                // intro is still hidden.
                MediaGroupsVM.groupIntroKey(vm.mediaType)?.let {
                    vm.showCaseChecker.markAsShown(it)
                }
                vm.updateUiState { copy(showGroupScreenIntro = false) }
            }
            action == MediaGroupAction.ShowIntro -> {
                // ShowIntro flips the flag, so the same action both opens and closes the intro.
                vm.updateUiState { copy(showGroupScreenIntro = !showGroupScreenIntro) }
            }
            action == MediaGroupAction.OnRetryClick -> vm.reloadGroupsAsync(true)
            action is MediaGroupAction.OnGroupItemLongClick  -> {
                // A long press toggles the item only outside selection mode; inside it, toggling
                // arrives as OnGroupItemSelected.
                if(!vm.currentState.isSelectionModeEnabled)
                    vm.toggleSelection(action.mediaEntityModel, action.currentValue)
            }

            action is MediaGroupAction.OnGroupItemSelected -> {
                vm.toggleSelection(action.mediaEntityModel, action.currentValue)
            }

            action is MediaGroupAction.OnGroupItemFavourite -> {
                vm.toggleFavourite(action.mediaEntityModel, action.currentValue)
            }
        }

    }
}
