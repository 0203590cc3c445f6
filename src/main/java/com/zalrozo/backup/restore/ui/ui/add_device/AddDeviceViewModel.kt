/*
 * Holds the add-device form state, checks each typed name against the device names from the
 * navigation arguments, and emits a Register event for a valid submission. The screen feeds
 * NameChanged and Submit actions through onUiAction. onNameChanged stores the raw text with its
 * validation result. submit re-reads the current state and emits only when that validation is
 * null.
 */
package com.zalrozo.backup.restore.ui.ui.add_device

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.DefaultLifecycleObserver
import dagger.hilt.android.lifecycle.HiltViewModel
import destinations3.AddDeviceScreenDestination
import javax.inject.Inject
import pc.NameValidation
import pc.ProfileApi
import ui.base.FlowViewModel

@HiltViewModel
class AddDeviceViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : FlowViewModel<ProfileApi>(), DefaultLifecycleObserver {

    override fun initialState() = ProfileApi()

    /**
     * Read once at construction from the saved navigation arguments, so the list does not change
     * while the dialog is open.
     */
    private val existingDeviceNames: List<String> =
        AddDeviceScreenDestination.fromSavedState(savedStateHandle).addDeviceNavArgs.deviceNames

    fun onUiAction(uiAction: AddDeviceUiAction) {
        when (uiAction) {
            is AddDeviceUiAction.NameChanged -> onNameChanged(uiAction.name)
            is AddDeviceUiAction.Submit -> submit()
        }
    }

    fun onNameChanged(name: String) {
        // Validation runs on the trimmed text, so "  " counts as EMPTY and " Tab " is a DUPLICATE
        // of an existing "tab". The stored name keeps the raw text.
        updateUiState { copy(name = name, validation = validateName(name.trim())) }
    }

    // Names are compared case-insensitively against the devices that already exist.
    fun validateName(name: String): NameValidation? {
        return when {
            name.isBlank() -> NameValidation.EMPTY
            existingDeviceNames.any { it.lowercase() == name.lowercase() } -> NameValidation.DUPLICATE
            else -> null
        }
    }

    fun submit() {
        val state = state.value
        if (state.validation != null) return
        emitEvent { SubmitAction.Register(name = state.name.trim()) }
    }
}
