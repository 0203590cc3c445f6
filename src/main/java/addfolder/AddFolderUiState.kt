/*
 * Holds the add-folder screen state, starting with an empty name flagged as an EMPTY error.
 */
package addfolder

data class AddFolderUiState(
    val name: String = "",
    val errorMessage: String? = null,
    val error: FolderNameError? = FolderNameError.EMPTY,
    val loading: Boolean = false,
    val folderNames: List<String> = emptyList(),
)
