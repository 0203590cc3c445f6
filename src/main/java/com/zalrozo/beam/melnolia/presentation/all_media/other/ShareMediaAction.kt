/*
 * Shares the selected media by setting the model's progress flag, turning the selected entities
 * into file URIs, getting an intent from the helper, emitting it as a launch command, then
 * clearing the flag.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.ui.util.NavigationCommand
import android.content.Intent
import android.net.Uri
import java.io.File

class ShareMediaAction(
    private val model: OtherMediaViewModel
) {
    suspend operator fun invoke() {
        model.updateState {
            it.copy(isInProgress = true)
        }
        // Only MediaEntity items with isSelected set are shared, and other list entries are
        // skipped.
        val mediaFiles = model.currentState.mediaList
            .filterIsInstance<MediaEntity>()
            .filter { it.isSelected }
            .map { Uri.fromFile(File(it.path)) }
        val intent = model.intentProviderHelper.importFiles(mediaFiles) as Intent
        model.emitAndSendEvent {
            NavigationCommand.LaunchIntent(intent)
        }
        // The flag is cleared only after the launch event is emitted.
        model.updateState {
            it.copy(isInProgress = false)
        }
    }
}
