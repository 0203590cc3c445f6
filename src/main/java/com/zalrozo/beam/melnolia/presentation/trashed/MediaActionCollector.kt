/*
 * Turns one trash-screen list action into changes on the given TrashViewModel. Each instance holds
 * a single action, and invoking it matches the action's type to either rewrite the model's
 * LockedState through small copy helpers, reload the trashed files, or emit a back-navigation
 * event. Sort changes update the state first, then show the loading overlay, reload, and scroll
 * back to the top.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

import androidx.lifecycle.viewModelScope
import app.ui.util.NavigationCommand
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import media.locked.LockedState

internal class MediaActionCollector(
    private val action: MediaListAction,
    private val model: TrashViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (action) {
            is MediaListAction.OnClosePreviewClick -> {
                model.inPreview = false
                model.updateState { it.withDefaultFlags() }
                model.emitAndSendEvent { closeEffect() }
            }

            is MediaListAction.OnGridClick ->
                model.updateState { it.withGridColumns() }

            is MediaListAction.OnSortByDateClick -> {
                model.updateState { it.withSortByDate() }
                model.showLoadingOverlay()
                model.loadTrashedFiles()
                action.state.scrollToItem(0)
            }

            is MediaListAction.OnSortBySize -> {
                model.updateState { it.withSortBySize() }
                model.showLoadingOverlay()
                model.loadTrashedFiles()
                action.state.scrollToItem(0)
            }

            MediaListAction.OnMovedSuccess ->
                model.viewModelScope.launch { ResetPreviewState.resetPreviewStateAfterIntro(model) }

            MediaListAction.OnSelectAllClick ->
                model.toggleSelectAll()

            // Other actions are not handled on the trash screen.
            else -> Unit
        }
    }

    /**
     * Switches between 2 and 4 columns, and any other size, such as 3, becomes 2.
     */
    private fun LockedState.withGridColumns(): LockedState = copy(gridSize = if (gridSize == 2) 4 else 2)
    private fun LockedState.withSortByDate(): LockedState = copy(isSortByDateSelected = true)
    /**
     * Size sorting is stored only as the date flag being false.
     */
    private fun LockedState.withSortBySize(): LockedState = copy(isSortByDateSelected = false)
    private fun LockedState.withDefaultFlags(): LockedState = copy(shouldShowPreview = false)
    private fun closeEffect(): NavigationCommand = NavigationCommand.NavigateBack
}
