/*
 * Runs the share dispatcher for one data content inside a suspend load call and maps its two
 * outcomes onto callbacks: delivered content goes to onContent unchanged, while an error path
 * becomes navigation to the image preview route for that path.
 */
package com.zalrozo.beam.share.presentation.history

import com.zalrozo.migration.model.DataContent
import app.common.util.ShareDispatcher
import share.navigation.ShareRoute
import app.share.FileSharer

class HistoryContentLoader(
    private val fileSharer: FileSharer,
    private val dataContent: DataContent,
    private val onContent: (DataContent) -> Unit,
    private val onNavigate: (ShareRoute) -> Unit
) {

    suspend fun load() {
        ShareDispatcher.dispatchContent(
            fileSharer = fileSharer,
            dataContent = dataContent,
            onContent = { content -> forwardContent(onContent, content) },
            onError = { path -> forwardError(onNavigate, path) }
        )
    }

    companion object {

        private fun forwardContent(onContent: (DataContent) -> Unit, content: DataContent) {
            onContent(content)
        }

        private fun forwardError(onNavigate: (ShareRoute) -> Unit, path: String) {
            onNavigate(ShareRoute.ImagePreview(path))
        }
    }
}
