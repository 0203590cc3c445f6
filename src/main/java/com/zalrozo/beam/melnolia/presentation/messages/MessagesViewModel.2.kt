package com.zalrozo.beam.melnolia.presentation.messages

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.GridItem
import app.media.model.MediaSelection
import javax.inject.Inject
import formatting.BytesFormatter
import app.media7.MediaState

class MessagesViewModel
{
    @Inject
    lateinit var bytesFormatter: BytesFormatter


    private fun MediaState.withSelection(items: List<GridItem>): MediaState {
        val selectedCount = items.count { (it as? MediaEntity)?.isSelected == true }
        // The cast in sumOf only sees items the filter kept as selected MediaEntity;
        // MediaSelection rows add to neither count nor size.
        val selectedSize = items.filter { (it as? MediaEntity)?.isSelected == true }
            .sumOf { (it as MediaEntity).size }
        return copy(
            mediaData = items,
            selectedMediaCount = selectedCount,
            isSelectionMode = true,
            isAllSelected = true,
            selectedMediaSize = bytesFormatter.format(value = selectedSize, isShort = true),
        )
    }


    private fun MediaState.deselectAll(): MediaState {
        val data = mediaData.map {
            when (it) {
                is MediaEntity -> it.copy(isSelected = false)
                is MediaSelection -> it.copy(isSelected = false)
                else -> it
            }
        }
        return copy(
            mediaData = data,
            selectedMediaCount = 0,
            selectedMediaSize = "",
            isSelectionMode = false,
            isAllSelected = false,
        )
    }

    fun toggleSelection(isAllSelected: Boolean) {
       launch {
           // The flag is the state before the tap: true clears every selection, false marks every
           // MediaEntity and MediaSelection as selected.
           if(isAllSelected){
               updateUiState { deselectAll() }
           } else {
               val data = currentState.mediaData.map {
                   when (it) {
                       is MediaEntity -> it.copy(isSelected = true)
                       is MediaSelection -> it.copy(isSelected = true)
                       else -> it
                   }
               }
               updateUiState { withSelection(data) }
           }
       }


    }
}
