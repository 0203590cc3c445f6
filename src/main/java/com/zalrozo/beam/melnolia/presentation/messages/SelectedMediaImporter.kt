/*
 * Turns the selected media entities into files, asks the view model's intent helper for an import
 * intent and sends it as a navigation command, with loading shown meanwhile.
 */
package com.zalrozo.beam.melnolia.presentation.messages

import android.content.Intent
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import app.ui.util.NavigationCommand

class SelectedMediaImporter(
        private val model: MessagesViewModel
) {
    suspend fun importSelected() {
        model.updateState {
            it.copy(
                    isLoading = true
            )
        }

        // Items in mediaList that are not MediaEntity are skipped.
        val selectedItems = model.currentState.mediaList.filterIsInstance<MediaEntity>()
                .filter { it.isSelected }.map { File(it.path) }
        val intent: Intent = model.getIntentProviderHelper().importFiles(selectedItems)
        model.emitAndSendEvent {
            NavigationCommand.LaunchIntent(intent)
        }

        model.updateState { it.copy(isLoading = false) }
    }
}
