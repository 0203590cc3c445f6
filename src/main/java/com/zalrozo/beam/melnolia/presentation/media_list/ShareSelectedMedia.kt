package com.zalrozo.beam.melnolia.presentation.media_list

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import app.ui.util.NavigationCommand

internal suspend fun MediaListVM.shareSelectedMedia() {
    updateUiState { copy(isInProgress = true) }
    val item = (currentState).mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected }.map { File(it.path) }
    val intent = intentProviderHelper.importFiles(item) as android.content.Intent
    emitAndSendEvent { NavigationCommand.LaunchIntent(intent) }
    // Loading is cleared as soon as the intent is posted, without waiting for the share.
    updateUiState { copy(isInProgress = false) }
}
