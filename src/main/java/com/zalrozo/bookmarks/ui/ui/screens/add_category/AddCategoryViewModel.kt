/*
 * Drives the add-category screen by keeping the typed name and any validation error in UI state.
 * It checks names against a category list supplied through setCategories. UI actions enter through
 * onUiAction, and save runs submit. submit stores the validation result in state and emits Success
 * with the name only when no error is set. Any validation failure also emits an Error event
 * carrying a localized message.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_category

import app.addcategory.AddCategoryUiState
import addcategory.NameValidationError
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import com.zalrozo.bookmarks.ui.ui.screens.common.updateUiState
import strings.StringResource
import app.resources3.StringResourceIds

class AddCategoryViewModel(
    private val adRepository: ScannerHost,
    private val stringResource: StringResource
) : StateViewModel<AddCategoryUiState, AddCategoryEvent>(stateSource = adRepository.overlay) {

    private val uiState = AddCategoryUiState()
    /**
     * Names used for duplicate checks; it stays empty until setCategories is called, so before
     * that no name counts as a duplicate.
     */
    private val categories = mutableListOf<String>()

    override val initialState: AddCategoryUiState get() = uiState

    fun onNameChanged(name: String) {
        updateUiState { copy(name = name) }
    }

    fun setCategories(categories: List<String>) {
        this.categories.clear()
        this.categories.addAll(categories)
    }

    fun onUiAction(uiAction: AddCategoryUiAction) {
        when (uiAction) {
            is AddCategoryUiAction.SaveClicked -> {
                submit()
            }

            is AddCategoryUiAction.ClearClicked -> updateUiState {
                copy(name = "", error = null)
            }

            is AddCategoryUiAction.NameChanged -> {
                onNameChanged(uiAction.name)
            }
        }
    }

    fun validateName(name: String): NameValidationError? {
        val error = when {
            // A whitespace-only name such as "  " yields EMPTY. The duplicate check is exact and
            // case-sensitive, so with ["Work"] the name "work" passes.
            name.isEmpty() || name.isBlank() -> NameValidationError.EMPTY
            categories.any { name == it } -> NameValidationError.DUPLICATE
            else -> null
        }

        getErrorMessage(error)?.let {
            emitAndSendEvent { AddCategoryEvent.Error(it) }
        }

        return error
    }

    fun getErrorMessage(error: NameValidationError?): String? {
        return when (error) {
            null -> null
            NameValidationError.EMPTY -> stringResource.getString(StringResourceIds.validation_error_category_name)
            NameValidationError.DUPLICATE -> stringResource.getString(StringResourceIds.category_already_exists)
        }
    }

    /**
     * Validation runs inside the state update, so the error event is emitted during it. With
     * ["Work"] and name "Work", error becomes DUPLICATE, an Error event is sent and Success is
     * skipped.
     */
    fun submit() {
        updateUiState {
            copy(
                error = validateName(name = name)
            )
        }

        val state = state.value
        if (state.error != null) return

        emitEvent { AddCategoryEvent.Success(state.name) }
    }
}
