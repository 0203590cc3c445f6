/*
 * Hands one data content to the share dispatcher from a suspend function, forwarding delivered
 * content to onContent and an error path to an image preview navigation.
 */
package com.zalrozo.beam.share.presentation.history

import com.zalrozo.migration.model.DataContent
import app.common.util.ShareDispatcher
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import share.navigation.ShareRoute
import app.share.FileSharer

class HistoryCardLoader(
    private val fileSharer: FileSharer,
    private val dataContent: DataContent,
    private val onContent: (DataContent) -> Unit,
    private val onNavigate: (ShareRoute) -> Unit
) {

    suspend fun load() {
        // The current continuation goes straight to the dispatcher, and what the block returns
        // decides whether load suspends or returns at once; the callbacks cast untyped values, so
        // any other type throws ClassCastException.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        ShareDispatcher.dispatchContent(
                fileSharer,
                dataContent,
                { content: Any? -> forwardContent(onContent, content as DataContent) },
                { path: Any? -> forwardError(onNavigate, path as String) },
                continuation
        )
        }
    }

    companion object {

        private fun forwardContent(onContent: (DataContent) -> Unit, content: DataContent) {
            onContent(content)
        }

        private fun forwardError(onNavigate: (ShareRoute) -> Unit, path: String) {
            // An error path is sent as image preview navigation rather than reported as a failure.
            onNavigate(ShareRoute.ImagePreview(path))
        }
    }
}
