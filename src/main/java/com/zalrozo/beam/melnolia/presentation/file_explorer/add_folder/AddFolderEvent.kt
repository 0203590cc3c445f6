package com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder

/** What the user does on the add-folder sheet. */
sealed interface AddFolderEvent {
    data class NameChanged(val name: String) : AddFolderEvent

    data object Submit : AddFolderEvent
}
