/*
 * Moves session media to a destination through the file repository, using the app's private
 * safeStorage folder when no path is given, then resets the session store. Each call returns a
 * cold flow that emits true once the repository flow completes, or false if anything throws.
 */
package app.gallery.analysis

import android.content.Context
import app.core.MelnoLiaCore
import app.files.FileMover
import app.files.FileRepository
import app.files.PendingFileStore
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class SafeStorageManager(
    val context: Context,
    val melnoLiaCore: MelnoLiaCore,
    val sessionRepo: PendingFileStore,
    val filesDirectoryRepo: FileRepository,
) : FileMover {
    private val safeStorageDir = File(context.filesDir, "safeStorage")

    override suspend fun moveFiles(path: String?): Flow<Boolean> {
        return flow {
            val destination = path ?: safeStorageDir.absolutePath
            filesDirectoryRepo.shareFiles(destination, sessionRepo.getPendingItems())
                .collect { progress ->
                    if (progress >= 100) {
                        // Pending items are cleared only once progress reaches 100, so a flow that
                        // fails earlier leaves them in the store.
                        sessionRepo.clearPending()
                    }
                }
            emit(true)
        }.catch { err ->
            err.printStackTrace()
            emit(false)
        }
    }

    override suspend fun moveMediaFiles(path: String?): Flow<Boolean> {
        return flow {

            val destination = path ?: safeStorageDir.absolutePath
            val tempList = mutableListOf<MediaEntity>()
            // true when the destination lies inside the app's private files directory
            val isReturnToFilesDir =
                destination.startsWith(context.filesDir.absolutePath)
            filesDirectoryRepo.deleteFiles(destination, sessionRepo.selectedItems)
                .collect { (progress, mediaEntity) ->
                    tempList.add(mediaEntity)
                    // Entities accumulate across emissions, so each report covers everything
                    // received so far, and it is sent only when the destination lies outside
                    // filesDir.
                    if (progress >= 100 && tempList.isNotEmpty() && !isReturnToFilesDir) {
                        melnoLiaCore.onMediaMovedOut(tempList)
                    }
                }
            // A move into filesDir is reported once, after collection ends, using the selected
            // items rather than the collected list.
            if (isReturnToFilesDir) {
                melnoLiaCore.onMediaMovedIn(sessionRepo.selectedItems)
            }
            sessionRepo.clearPending()
            emit(true)
        }.catch { err ->
            err.printStackTrace()
            emit(false)
        }
    }
}
