/*
 * Reads the file path from the navigation arguments and passes it, with the file repository and
 * core, to the shared file-info view model.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.info

import androidx.lifecycle.SavedStateHandle
import app.melnolia.MelnoLiaCore
import app.fileinfo2.FileInfoViewModel
import app.files.FileRepository
import destinations3.FileInformationScreenDestination

/**
 * The path is read from savedStateHandle during the superclass constructor call, before any code
 * in this class runs.
 */
class FileInformationViewModel(
    savedStateHandle: SavedStateHandle,
    val filesDirectoryRepo: FileRepository,
    val melnoLiaCore: MelnoLiaCore,
) : FileInfoViewModel(
    filesDirectoryRepo = filesDirectoryRepo,
    filePath = FileInformationScreenDestination.argsFrom(savedStateHandle).filePath,
    melnoLiaCore = melnoLiaCore,
)
