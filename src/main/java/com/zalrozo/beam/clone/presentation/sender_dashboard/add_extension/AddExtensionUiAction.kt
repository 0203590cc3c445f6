package com.zalrozo.beam.clone.presentation.sender_dashboard.add_extension

/** What the add-extension sheet reports: the field's new text, or Add. */
sealed interface AddExtensionUiAction {
    data class TextChanged(val text: String) : AddExtensionUiAction

    data object Confirm : AddExtensionUiAction
}
