/*
 * State for the add-extension sheet: an empty name, starting with an EMPTY error.
 */
package add_extension

data class AddExtensionUiState(
    val name: String = "",
    val errorMessage: String? = null,
    val error: NameError? = NameError.EMPTY,
    val loading: Boolean = false,
    val deviceNames: List<String> = listOf(),
)
