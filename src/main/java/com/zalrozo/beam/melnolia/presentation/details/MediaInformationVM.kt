/*
 * Builds the state for a media details dialog from the media entity passed in the navigation
 * arguments, then adds camera data to it. The init block puts every field it can derive right away
 * into a Compose state holder. Only after that assignment does it start loadMediaInfo, which reads
 * uiState and later replaces it with a copy holding the EXIF fields.
 */
package com.zalrozo.beam.melnolia.presentation.details

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.ClutterFlyCore
import app.destinations.MediaInformationDialogDestination
import kotlinx.coroutines.launch
import app.media.model.FileType
import app.media.util.MediaUtils
import app.mediainfo.MediaInformationState
import app.game.clutter.NavArgsResolver.resolveNavArgs

class MediaInformationVM(
    handle: SavedStateHandle,
    private val melnoLiaCore: ClutterFlyCore
) : ViewModel() {


    val mediaEntity =
        resolveNavArgs(MediaInformationDialogDestination.NavArgs::class.java, handle).mediaEntityModel

    private val uiStateHolder: MutableState<MediaInformationState>

    var uiState: MediaInformationState
        get() = uiStateHolder.value
        set(value) {
            uiStateHolder.value = value
        }

    init {

        // Maps the numeric media type: 1 becomes IMAGE, 2 AUDIO, 3 VIDEO, and any other value
        // falls back to FILE.
        val fileType = when (mediaEntity.mediaType) {
            1 -> FileType.IMAGE
            3 -> FileType.VIDEO
            2 -> FileType.AUDIO
            else -> FileType.FILE
        }


        // Uses the bucket name unless it is empty or whitespace, in which case the full path is
        // shown instead.
        val folderInfo = mediaEntity.bucketName.ifBlank { mediaEntity.path }

        // Size is text built from the pixel dimensions, so a 4000 by 3000 entity yields
        // "4000*3000"; the additional panel is shown only when the entity reports itself as an
        // image.
        uiStateHolder = mutableStateOf(
            MediaInformationState(
                uri = mediaEntity.uri,
                name = mediaEntity.name,
                date = MediaUtils.formatDate(mediaEntity.date),
                pathOrBucket = folderInfo,
                size = "${mediaEntity.width}*${mediaEntity.height}",
                shouldShowAdditionalPanel = mediaEntity.isImage,
                megaPixel = mediaEntity.megaPixel,
                mediaType = fileType
            )
        )
        loadMediaInfo()
    }

    fun loadMediaInfo() {
        viewModelScope.launch {
            val info = melnoLiaCore.getExifInfo(uri = Uri.parse(mediaEntity.uri))
            // When no EXIF data comes back the state keeps its initial values; otherwise the four
            // exposure values are joined with two spaces into one line, and copy keeps every field
            // set in init.
            if(info!=null) {
                uiState = uiState.copy(
                    camera = info.camera,
                    otherInformation = info.fNumber + "  " + info.exposureTime + "  " + info.focalLength + "  " + info.isoSpeedRatings
                )
            }



        }
    }


}
