package com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder

/** One-time results of the add-folder sheet, handed to [AddFolderEventHandler]. */
sealed interface AddFolderAction {
    data class Create(val folderName: String) : AddFolderAction
}
