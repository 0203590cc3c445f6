/*
 * Shares a file by resolving its content URI and MIME type on the IO dispatcher, then passing both
 * to ActivityNavigator with read-permission and new-task flags. Files over the size limit get a
 * progress dialog while the URI resolves, and that dialog is kept in a field and reused across
 * calls. Failures close the dialog and show an error dialog, but cancellation is rethrown.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.core.dispatch.DispatcherProvider
import app.dialogs.ErrorDialog
import android.app.ProgressDialog
import app.storage2.UriProvider
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

class FileSharer(
    private val context: Context,
    private val dispatcher: DispatcherProvider,
    private val fileProviderHelper: UriProvider,
    private val screenNavigator: ActivityNavigator,
) {

    /**
     * Throws IllegalStateException for a non-Activity context. Only showProgressDialog reads it,
     * so the throw is caught by shareFile.
     */
    private val activity
        get() = context as? Activity ?: error("$context should be instance of activity")

    private var progressDialog: ProgressDialog? = null

    private fun dismissProgressDialog() {
        runCatching {
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        }
    }

    // Files above 100 MiB show a progress dialog while the URI is resolved
    private fun isTooLarge(file: File) = file.length() > 100 * 1024 * 1024

    /**
     * Any failure but cancellation, including a context that is not an Activity, is caught; an
     * error dialog is shown when the context is an Activity.
     */
    suspend fun shareFile(file: File) {
        runCatching {
            if (isTooLarge(file)) showProgressDialog()
            val (contentUri, contentType) = withContext(dispatcher.io) {
                fileProviderHelper.getUriFor(file, context.packageName) to
                        fileProviderHelper.getMimeType(file)
            }
            dismissProgressDialog()
            // openUriWithAction catches launch failures itself and shows a toast, so those never
            // reach onFailure here.
            screenNavigator.openUriWithAction(
                uri = contentUri,
                type = contentType,
                flags = listOf(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        }.onFailure {
            dismissProgressDialog()
            // runCatching also catches cancellation, so it is rethrown after the dialog closes and
            // never turns into an error dialog.
            if (it is CancellationException) throw it
            showErrorDialog()
        }
    }

    private fun showErrorDialog() {
        val activity = context as? Activity ?: return
        if (!activity.isFinishing && !activity.isDestroyed) {
            ErrorDialog(activity).show()
        }
    }

    private fun showProgressDialog() {
        progressDialog = progressDialog ?: ProgressDialog(activity)
        runCatching {
            if (progressDialog?.isShowing == false) {
                progressDialog?.show()
            }
        }
    }
}
