/*
 * Supplies the add-extension screen's starting state to the FlowViewModel base. It does this by
 * returning a default AddExtensionUiState built once per instance.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard.add_extension

import add_extension.AddExtensionUiState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.DefaultLifecycleObserver
import strings.StringResource
import ui.base.FlowViewModel
import validation.InputValidator

internal class AddExtensionViewModel(
    savedStateHandle: SavedStateHandle,
    private val inputValidator: InputValidator,
    private val stringResource: StringResource,
) : FlowViewModel<AddExtensionUiState>(), DefaultLifecycleObserver {

    val uiState = AddExtensionUiState()

    val extensions: List<String> = emptyList()

    /**
     * Each call returns the same uiState object, which was made when the view model was
     * constructed.
     */
    override fun initialState(): AddExtensionUiState {
        return uiState
    }

}
