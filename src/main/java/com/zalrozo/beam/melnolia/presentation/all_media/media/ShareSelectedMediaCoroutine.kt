/*
 * Turns each selected MediaEntity's path into a file Uri and builds an intent from those Uris. It
 * then emits a command to launch that intent, with isInProgress set while this runs.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import android.content.Intent
import android.net.Uri
import java.io.File
import app.ui.util.NavigationCommand

/**
 * Shares the selected media.
 */
internal suspend fun AllMediaViewModel.shareSelectedMedia() {
    updateUiState { copy(isInProgress = true) }
    val selectedFiles = currentState.mediaList
        .filterIsInstance<MediaEntity>()
        .filter { it.isSelected }
        .map { Uri.fromFile(File(it.path)) }
    val shareIntent = intentProviderHelper.importFiles(selectedFiles) as Intent
    emitAndSendEvent {
        NavigationCommand.LaunchIntent(shareIntent)
    }
    // isInProgress is reset only when the steps above return normally; an exception leaves it
    // true.
    updateUiState { copy(isInProgress = false) }
}
