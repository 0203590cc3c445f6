/*
 * Builds the state for a file details dialog from a path taken out of the navigation arguments.
 * The init block asks the file repository for the URI and file type and reads name, modification
 * time and byte length straight from java.io.File. It stores all of this in a Compose state holder
 * before starting loadFileInfo. That coroutine reads the URI back from uiState to fetch EXIF data,
 * so the holder must be assigned first. getImageDimensions stands apart and works only on the path
 * it is given.
 */
package com.zalrozo.beam.melnolia.presentation.details.files

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.ClutterFlyCore
import app.destinations.FileInformationDialogDestination
import app.fileinfo2.FileInformationUiState as FileInformationState
import app.files.FileRepository
import kotlinx.coroutines.launch
import app.media.model.FileType
import app.game.clutter.NavArgsResolver.resolveNavArgs
import java.io.File

class FileInformationVM(
    handle: SavedStateHandle,
    filesDirectoryRepo:FileRepository,
    private val context: Context,
    private val melnoLiaCore: ClutterFlyCore
) : ViewModel() {

    val filePath =
        resolveNavArgs(FileInformationDialogDestination.NavArgs::class.java, handle).filePath
    /**
     * Name, lastModified and length are read from this File only during init, so later changes on
     * disk do not show in the state.
     */
    private val file = File(filePath)

    private val uiStateHolder: MutableState<FileInformationState>

    var uiState: FileInformationState
        get() = uiStateHolder.value
        set(value) {
            uiStateHolder.value = value
        }

    init {

        val fileUri = filesDirectoryRepo.getFileUri(filePath)

        val fileType = filesDirectoryRepo.getFileInfo(filePath)
        // The panel shows only when the repository reports IMAGE for this path.
        val shouldShowAdditionalPanel = filesDirectoryRepo.getFileInfo(filePath) == FileType.IMAGE

        // date holds raw milliseconds from lastModified and size the raw byte count; File returns
        // 0 for both when the path does not exist.
        uiStateHolder = mutableStateOf(
            FileInformationState(
                uri = fileUri,
                name = file.name,
                date = file.lastModified(),
                path = filePath,
                size = file.length(),
                shouldShowAdditionalPanel = shouldShowAdditionalPanel,
                fileType = fileType
            )
        )
        loadFileInfo()
    }

    private fun loadFileInfo() {
        viewModelScope.launch {
            val info = melnoLiaCore.getExifInfo(uiState.uri)
            // Without EXIF data the state keeps its init values; otherwise camera and the four
            // exposure values, joined with two spaces, are copied in.
            if(info!=null) {
                uiState = uiState.copy(
                    camera = info.camera,
                    otherInformation = info.fNumber + "  " + info.exposureTime + "  " + info.focalLength + "  " + info.isoSpeedRatings
                )
            }

        }
    }


    fun getImageDimensions(filePath: String): Pair<Int, Int> {
        val file = File(filePath)
        // A missing file yields (0, 0) without calling the decoder.
        if (!file.exists()) return Pair(0, 0)
        // inJustDecodeBounds makes decodeFile read only the header and fill outWidth and outHeight
        // without allocating pixels, which is why the returned bitmap is ignored.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(file.absolutePath, options)
        return Pair(options.outWidth, options.outHeight)
    }



}
