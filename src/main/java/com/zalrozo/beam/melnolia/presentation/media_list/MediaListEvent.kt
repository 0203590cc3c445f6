package com.zalrozo.beam.melnolia.presentation.media_list

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/** The messages list's own events: taps on a media, a folder header or select-all, delete, move and the dialog. */
sealed interface MediaListEvent {
    data class MediaSelected(val media: MediaEntity, val isSelected: Boolean) : MediaListEvent
    data class FavoriteClicked(val media: MediaEntity, val isFavorite: Boolean) : MediaListEvent
    data class FolderSelected(val title: String, val isSelected: Boolean) : MediaListEvent
    data class SelectAll(val isAllSelected: Boolean) : MediaListEvent
    data class Delete(val isInPreview: Boolean) : MediaListEvent
    data object Move : MediaListEvent
    data class ShowDialog(val configuration: DialogConfiguration) : MediaListEvent
    data object DismissDialog : MediaListEvent
}
