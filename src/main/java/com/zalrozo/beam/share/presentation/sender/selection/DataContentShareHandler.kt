/*
 * Pictures become a FileSelected event at once. Video, apps, audio and files are dispatched
 * through the FileSharer in a coroutine and then open the image preview for the path handed back.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import androidx.navigation.NavController
import app.common.util.dispatchContent
import app.core2.ContentType
import app.share.FileSharer
import com.zalrozo.migration.model.DataContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import share.navigation.ShareTransferRoute

internal class DataContentShareHandler(
    private val onEvent: (SelectionAction) -> Unit,
    private val scope: CoroutineScope,
    private val fileSharer: FileSharer,
    private val navController: NavController,
) : (DataContent) -> Unit {
    fun handleDataContent(dataContent: DataContent) {
        when (dataContent.contentType) {
            ContentType.PICTURE ->
                onEvent(SelectionAction.FileSelected(dataContent.path))
            // These four types share one branch, so each of them ends in the same ImagePreview
            // route.
            ContentType.VIDEO, ContentType.APPS, ContentType.AUDIO, ContentType.FILES -> {
                scope.launch {
                    // Navigating depends on dispatchContent invoking this callback. If it never
                    // does, the user stays on the current screen.
                    fileSharer.dispatchContent(dataContent) { path ->
                        navController.navigate(ShareTransferRoute.ImagePreview(path))
                    }
                }
            }
        }
    }

    override fun invoke(dataContent: DataContent) {
        handleDataContent(dataContent)
    }
}
