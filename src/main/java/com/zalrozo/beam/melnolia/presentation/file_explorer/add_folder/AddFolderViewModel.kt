/*
 * Holds the state of an add-folder form and turns a valid name into a create event. Each name
 * change is validated in trimmed form against emptiness, the injected validator and the known
 * folder names. The result sets both the error and a localized message. onFoldersLoaded supplies
 * those names but does not recheck the current name, so a new list affects the error only at the
 * next change. onSubmit emits AddFolderAction.Create only while no error is set.
 */
package com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder

import addfolder.AddFolderNavArgs
import addfolder.AddFolderUiState
import addfolder.FolderNameError
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.DefaultLifecycleObserver
import app.state4.StateViewModel
import navroute.readRoute
import strings.StringResource
import app.resources3.StringResourceIds
import validation.InputValidator
import validation.ValidationType
import java.util.regex.Pattern

class AddFolderViewModel(
    savedStateHandle: SavedStateHandle,
    private val emailValidator: InputValidator,
   private val stringResource: StringResource
) : StateViewModel<AddFolderUiState, AddFolderAction>(), DefaultLifecycleObserver {

    private val routeArgs = savedStateHandle.readRoute(AddFolderNavArgs::class, emptyMap())

    override val initialState = AddFolderUiState()


    /**
     * Returns the first character of the name that is in the forbidden set, so "a:b?c" yields ':';
     * null means none appears. The pattern is compiled again on every call.
     */
    private fun findInvalidChar(name: String): Char? {
        val pattern = Pattern.compile("[“:?*/\\\\<>|\"]")
        val matcher = pattern.matcher(name)
        return if (matcher.find()) {
            matcher.group().get(0)
        } else null
    }

    private fun onNameChanged(name: String) {
        // Input longer than 256 characters is dropped without updating state, so the stored name
        // keeps its previous value.
        if (name.length>256 )return
        val nameError = validateName(name.trim())
        val invalid = findInvalidChar(name.trim())
        // The stored name keeps the user's spacing while the error is computed on the trimmed
        // text.
        updateUiState { copy(
            name = name,
            error = validateName(name.trim()),
            errorMessage = getErrorMessage(invalid,nameError)
        ) }
    }

    /**
     * EMPTY and no error give no message. INVALID gives one only when findInvalidChar found a
     * character, so a name the validator rejects for another reason gets the error without text.
     */
    fun getErrorMessage(invalidChar: Char?, error:FolderNameError?):String?{
        return when(error){
            FolderNameError.DUPLICATE -> stringResource.getString(StringResourceIds.name_is_already_exists)
            FolderNameError.INVALID ->  invalidChar?.let { stringResource.getString(StringResourceIds.new_folder_error,it.toString()) }
            else -> null
        }
    }


     fun onSubmit() {
        val currentState = state.value
        if (currentState.error != null) {
            return
        }
        // The folder name sent out is trimmed, matching what validateName checked.
        emitEvent {
            AddFolderAction.Create(
                folderName =currentState.name.trim(),
            )
        }
    }


    fun onUiAction(uiAction: AddFolderEvent) {
        when (uiAction) {
            is  AddFolderEvent.Submit -> onSubmit()
            is  AddFolderEvent.NameChanged -> onNameChanged(uiAction.name)
        }
    }


    fun onFoldersLoaded(folders: List<String>) {
        updateUiState { copy(folderNames = folders) }
    }

    /**
     * Checks run in order and the first match wins: a blank name is EMPTY before the validator
     * sees it, and a duplicate is reported only for names the validator accepts. Duplicates are
     * compared ignoring case, so "Photos" clashes with "photos".
     */
    fun validateName(name: String): FolderNameError? =
        when {
            name.isBlank() -> FolderNameError.EMPTY
            !emailValidator.isValid(name.trim(), ValidationType.FOLDER_NAME) -> FolderNameError.INVALID
            currentState.folderNames
                .any { it.equals(name.trim(), ignoreCase = true) } -> FolderNameError.DUPLICATE

            else -> null
        }


}
