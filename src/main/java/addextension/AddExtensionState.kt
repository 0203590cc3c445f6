package addextension

/**
 * The add-extension field of the sender's dashboard: the text as typed, the message shown under it and
 * why it can't be added yet (null once it can). An empty field can't be added.
 */
data class AddExtensionState(
    val text: String = "",
    val errorMessage: String? = null,
    val validationError: ExtensionValidationError? = ExtensionValidationError.EMPTY,
)
