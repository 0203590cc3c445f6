/*
 * If a preview is on top, clears inPreview and sends one NavigateBack; in either case it then
 * clears the selection and reloads the trashed files.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

import app.ui.util.NavigationCommand

object ResetPreviewStateAfterIntro {
    internal suspend fun resetPreviewStateAfterIntro(model: TrashViewModel) {
        if (model.inPreview) {
            model.inPreview = false
            model.emitAndSendEvent { NavigationCommand.NavigateBack }
        }
        model.clearSelection(false)
        model.loadTrashedFiles()
    }
}
