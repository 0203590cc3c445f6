/*
 * Keeps the details of one file as Compose-observable state, built in two steps. loadFile fills a
 * MediaInformationState from the File and the repository, flags the extra panel only for images,
 * then starts loadDetails. That coroutine asks MelnoLiaCore for camera data on the file's URI. It
 * then either merges the camera name and a space-joined exposure summary into the state or turns
 * the panel off. readImageSize works on its own and reads an image's pixel dimensions from disk
 * without touching the state.
 */
package com.zalrozo.beam.share.presentation.info

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import melnolia.MelnoLiaCore
import app.files.FileRepository
import kotlinx.coroutines.launch
import app.media.model.FileType
import media.info.MediaInformationState
import java.io.File

class FileInformationVM(
    private val filesDirectoryRepo: FileRepository,
    private val context: Context,
    private val melnoLiaCore: MelnoLiaCore,
) : ViewModel() {

    /**
     * Compose state behind fileInfo, so composables that read fileInfo recompose when it is
     * replaced.
     */
    private val state = mutableStateOf<MediaInformationState?>(null)

    private fun loadDetails() {
        viewModelScope.launch {
            val fileInfoState = fileInfo ?: return@launch
            val details = melnoLiaCore.getFileInfo(fileInfoState.uri)
            // Another file was loaded while the lookup ran; its state must not be touched.
            if (fileInfo?.path != fileInfoState.path) return@launch

            if (details != null) {
                fileInfo = fileInfoState.copy(
                    camera = details.camera,
                    otherInformation = "${details.fNumber} " +
                            " ${details.exposureTime}" +
                            " ${details.focalLength}" +
                            " ${details.isoSpeedRatings}"
                )
            } else {
                // With no details the panel is hidden by copying the current state, not the
                // snapshot taken at launch.
                fileInfo = fileInfo?.copy(
                    shouldShowAdditionalPanel = false
                )
            }


        }
    }

    var fileInfo: MediaInformationState?
        get() = state.value
        set(value) {
            state.value = value
        }

    fun loadFile(filePath: String) {
        // A failure is printed and fileInfo is cleared; loadDetails is not started.
        runCatching {
            val file = File(filePath)
            // The repository URI from getUri is preferred, and getFileUri is used only when it
            // returns null.
            val thisFileUri = filesDirectoryRepo.getUri(filePath) ?: filesDirectoryRepo.getFileUri(filePath)
            fileInfo = MediaInformationState(
                uri = thisFileUri,
                name = file.name,
                date = file.lastModified(),
                path = filePath,
                size = file.length(),
                fileType = filesDirectoryRepo.getFileInfo(filePath),
                shouldShowAdditionalPanel = filesDirectoryRepo.getFileInfo(filePath) == FileType.IMAGE,
            )
            loadDetails()
        }
            .onFailure {
                it.printStackTrace()
                fileInfo = null
            }
    }

    fun readImageSize(filePath: String): Pair<Int, Int> {
        val file = File(filePath)

        // A missing file gives 0 to 0, and a file that cannot be decoded leaves both sizes at -1.
        if (!file.exists()) return 0 to 0
        // Only the bounds are decoded, no pixel data is loaded.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        return options.outWidth to options.outHeight
    }
}
