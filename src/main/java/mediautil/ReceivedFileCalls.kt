package mediautil

import app.capability.Capability
import app.share.FileSharer
import app.ui.components3.WindowCategory
import mediamodel.MediaItem
import java.io.File

/**
 * Opens a received item: a picture in the image preview, an app through [onAppOpened] (which
 * installs it), any other file in another app.
 */
suspend fun FileSharer.open(item: MediaItem, onAppOpened: (MediaItem) -> Unit, previewImage: (String) -> Unit) {
    when (item.capability) {
        Capability.PICTURES -> previewImage(item.path)
        Capability.APPS -> onAppOpened(item)
        else -> shareFile(File(item.path))
    }
}

/** How many items a row of the received grid holds in this window. */
fun WindowCategory.toSegmentCount(): Int = when (this) {
    WindowCategory.MOBILE_PORTRAIT -> 3
    WindowCategory.MOBILE_LANDSCAPE -> 5
    WindowCategory.TABLET_PORTRAIT -> 4
    WindowCategory.TABLET_LANDSCAPE -> 6
}
