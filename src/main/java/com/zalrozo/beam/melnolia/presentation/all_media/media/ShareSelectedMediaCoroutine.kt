package com.zalrozo.beam.melnolia.presentation.all_media.media

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import app.ui.util.NavigationCommand

/**
 * Shares the selected media.
 */
internal suspend fun AllMediaViewModel.shareSelectedMedia() {
    updateUiState { copy(isAtLeastAndroid11 = true) }
    // Only selected MediaEntity items are shared, each turned into a File from its path.
    val selectedFiles = getCurrentState().mediaList
        .filterIsInstance<MediaEntity>()
        .filter { it.isSelected() }
        .map { File(it.getPath()) }
    val shareIntent = intentProviderHelper.importFiles(selectedFiles)
    emitAndSendEvent {
        NavigationCommand.LaunchIntent(shareIntent)
    }
    // Cleared once the intent is emitted, not when sharing completes.
    updateUiState { copy(isAtLeastAndroid11 = false) }
}
