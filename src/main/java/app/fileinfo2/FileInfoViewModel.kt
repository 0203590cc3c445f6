package app.fileinfo2

import android.graphics.BitmapFactory
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.MelnoLiaCore
import app.files.FileRepository
import app.media.model.FileType
import java.io.File
import kotlinx.coroutines.launch

abstract class FileInfoViewModel(
    filesDirectoryRepo: FileRepository,
    filePath: String,
    private val melnoLiaCore: MelnoLiaCore
) : ViewModel() {
    var uiState: FileInformationUiState
        get() = uiStateHolder.value
        set(value) {
            uiStateHolder.value = value
        }
    /**
     * Must stay above uiStateHolder, whose initializer reads this file's name, date and size.
     */
    private val file = File(filePath)
    private val uiStateHolder = mutableStateOf(
        FileInformationUiState(
            uri = filesDirectoryRepo.getFileUri(filePath),
            name = file.name, // Read file name
            date = file.lastModified(), // Read date modification
            path = filePath,
            size = file.length(), // The file size is recovered
            shouldShowAdditionalPanel = filesDirectoryRepo.getFileInfo(filePath) == FileType.IMAGE,
            fileType = filesDirectoryRepo.getFileInfo(filePath)
        )
    )

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this must stay below
     * uiStateHolder.
     */
    init {
        loadFileInfo()
    }
    
    /**
     * Load the information asynchronously.
     */
    private fun loadFileInfo() {
        viewModelScope.launch {
            // With null metadata the "--" placeholders remain.
            val metadata = melnoLiaCore.getExifInfo(uiState.uri)
            metadata?.let {
                // Assigning a new copy updates the mutable state that Compose observes.
                uiState = uiState.copy(
                    camera = it.camera,
                    otherInformation = "${it.fNumber}  ${it.exposureTime}  ${it.focalLength}  ${it.isoSpeedRatings}"
                )
            }
        }
    }

    /**
     * Read the image width and height without loading it into memory.
     * @param filePath The path to the image file.
     * @return A pair (width, height). Returns (0, 0) if the file does not exist.
     */
    fun readImageSize(filePath: String): Pair<Int, Int> {
        val file = File(filePath)
            if (!file.exists()) return 0 to 0

            val options = BitmapFactory.Options().apply {
                // With bounds only, no bitmap is allocated and only outWidth and outHeight are
                // filled. They stay -1 if decoding fails.
                inJustDecodeBounds = true
            }

            BitmapFactory.decodeFile(file.absolutePath, options)

        return options.outWidth to options.outHeight
    }
}
