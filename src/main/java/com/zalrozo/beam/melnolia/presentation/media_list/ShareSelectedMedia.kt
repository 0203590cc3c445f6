package com.zalrozo.beam.melnolia.presentation.media_list

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import app.ui.util.NavigationCommand

internal suspend fun MediaListVM.shareSelectedMedia() {
    updateUiState { copy(isLoading = true) }
    val item = (currentState).mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected }.map { File(it.path) }
    val intent = intentProviderHelper.importFiles(item)
    emitAndSendEvent { NavigationCommand.LaunchIntent(intent) }
    // Loading is cleared as soon as the intent is posted, without waiting for the share.
    updateUiState { copy(isLoading = false) }
}
