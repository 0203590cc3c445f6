/*
 * Events the selection confirmation screen sends to its view model: confirm, go back, preview a
 * file by its path, or remove one selected item.
 */
package com.zalrozo.beam.share.presentation.sender.selection_confirmation

import com.zalrozo.migration.model.DataContent

sealed interface SelectionConfirmationEvent {

    object ConfirmEvent : SelectionConfirmationEvent

    object BackEvent : SelectionConfirmationEvent

    class PreviewFileEvent(val filePath: String) : SelectionConfirmationEvent

    class DeselectItemEvent(val index: Int, val data: DataContent) :
        SelectionConfirmationEvent
}
