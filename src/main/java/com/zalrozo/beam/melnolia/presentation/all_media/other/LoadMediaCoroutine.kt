/*
 * Moves the selected items for the current tab, with the in-progress flag set for the duration.
 * Media tabs go through moveMediaFiles and file tabs through moveFiles, and a true first result
 * sends OnMovedSuccess to the view model.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.allmedia.AllMediaState
import app.media7.MediaType2
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class LoadMediaCoroutine(private val viewModel: OtherMediaViewModel) {
    suspend fun run() {
        viewModel.updateState { it.withLoadingOn() }
        when (viewModel.currentTab) {
            MediaType2.Images, MediaType2.Videos, MediaType2.Audios -> {
                // The selection is written to sessionRepo before the move call, which receives
                // null rather than the items.
                viewModel.sessionRepo.setSelectedItems(viewModel.selectionManager.getSelectedItems())
                // first() suspends until the flow emits once and takes only that value.
                val success = (viewModel.moveProcessor.moveMediaFiles(null) as Flow<Boolean>).first()
                if (success) {
                    viewModel.onEvent(MediaListAction.OnMovedSuccess)
                }
            }
            MediaType2.MyFolders, MediaType2.Documents, MediaType2.Downloads -> {
                val selectedFiles = viewModel.selectionManager.getSelectedItems()
                viewModel.sessionRepo.setPendingItems(selectedFiles)
                val success = (viewModel.moveProcessor.moveFiles(null) as Flow<Boolean>).first()
                if (success) {
                    viewModel.onEvent(MediaListAction.OnMovedSuccess)
                }
            }
        }
        viewModel.updateState { it.withLoadingOff() }
    }

    private fun AllMediaState.withLoadingOn() = copy(isInProgress = true)
    private fun AllMediaState.withLoadingOff() = copy(isInProgress = false)
}
