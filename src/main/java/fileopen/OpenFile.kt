package fileopen

import app.common.util.ShareDispatcher
import app.share.FileSharer
import app.transfer.model.FileInfo
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Opens one file of a transfer through [ShareDispatcher]: a picture through [previewImage], an app
 * through [installApp], a video, audio or other file handed to another app.
 */
suspend fun openFile(fileSharer: FileSharer, file: FileInfo, installApp: (FileInfo) -> Unit, previewImage: (FileInfo) -> Unit) {
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        ShareDispatcher.dispatchItem(fileSharer, file, { app: Any? -> installApp(app as FileInfo) }, { _: Any? -> previewImage(file) }, continuation)
    }
}
