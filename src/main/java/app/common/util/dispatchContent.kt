package app.common.util

import app.capability.Capability
import app.share.FileSharer
import app.navigation.scope.NavScope
import com.zalrozo.migration.model.DataContent
import destinations3.ImagePreviewDestination
import java.io.File

/**
 * Opens one shared item: a picture goes to the preview through [onImagePreview], a video, audio
 * or other file is handed to another app, and any other item is left alone.
 */
suspend fun FileSharer.dispatchContent(content: DataContent, onImagePreview: (String) -> Unit) {
    when (content.capability) {
        Capability.PICTURES -> onImagePreview(content.path)
        Capability.VIDEOS, Capability.AUDIOS, Capability.FILES -> shareFile(File(content.path))
        else -> Unit
    }
}

/**
 * The same, for screens that navigate through [navigator]: a picture opens the image preview.
 */
suspend fun FileSharer.dispatchContent(content: DataContent, navigator: NavScope) =
    dispatchContent(content) { path -> navigator.navigate(ImagePreviewDestination.toRoute(path).route) }
