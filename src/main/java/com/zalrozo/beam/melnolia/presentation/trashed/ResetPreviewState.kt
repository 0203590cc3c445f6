/*
 * Leaves any open preview by clearing inPreview and navigating back, then clears the selection and
 * reloads the trashed files.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

import app.ui.util.NavigationCommand

object ResetPreviewState {
    internal suspend fun resetPreviewStateAfterIntro(model: TrashViewModel) {
        if (model.inPreview) {
            model.inPreview = false
            model.emitAndSendEvent { NavigationCommand.NavigateBack }
        }
        model.clearSelection(false)
        model.loadTrashedFiles()
    }
}
