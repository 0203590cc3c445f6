/*
 * Routes a tapped content item either to an immediate selection event or to an asynchronous
 * share-then-preview flow. It is exposed as a plain (DataContent) -> Unit, so it can be passed
 * wherever a click callback is expected.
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

/**
 * Click handler for [DataContent].
 *
 * Picture → emit [SelectionAction.FileSelected]; video/apps/audio/files →
 * dispatch through the [FileSharer] and navigate to the preview of the returned path.
 */
internal class DataContentClickHandler(
    private val onEvent: (SelectionAction) -> Unit,
    private val scope: CoroutineScope,
    private val fileSharer: FileSharer,
    private val navController: NavController,
) : (DataContent) -> Unit {
    fun handleDataContent(dataContent: DataContent) {
        when (dataContent.contentType) {
            // Pictures are handled synchronously in the caller, and no coroutine is started for
            // them.
            ContentType.PICTURE ->
                onEvent(SelectionAction.FileSelected(dataContent.path))
            ContentType.VIDEO, ContentType.APPS, ContentType.AUDIO, ContentType.FILES -> {
                // The dispatch is suspending work, so it runs in the supplied scope. If that scope
                // is cancelled, the launched job is cancelled with it.
                scope.launch {
                    // Navigation happens only when dispatchContent calls back with a path. That
                    // path goes unchanged into the ImagePreview route, whatever the content type.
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
