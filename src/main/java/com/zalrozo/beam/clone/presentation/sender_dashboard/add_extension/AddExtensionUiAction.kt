package com.zalrozo.beam.clone.presentation.sender_dashboard.add_extension

/** What the add-extension sheet reports: the field's new text, or Add. */
sealed interface AddExtensionUiAction {
    data class TextChanged(val text: String) : AddExtensionUiAction

    data object Confirm : AddExtensionUiAction

    /** The actions under the names the file-type picker gives them. */
    companion object {
        fun AddExtensionName(text: String): AddExtensionUiAction = TextChanged(text)

        /** Save, which closes the sheet once the extensions are taken (the picker hands it to the sheet's save). */
        val DismissSheet: AddExtensionUiAction get() = Confirm
    }
}
