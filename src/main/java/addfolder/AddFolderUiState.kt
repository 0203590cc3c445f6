package addfolder

/**
 * The default state starts with error EMPTY, matching the empty name, and no errorMessage.
 */
internal data class AddFolderUiState(
    val name: String = "",
    val errorMessage: String? = null,
    val error: AddFolderError = AddFolderError.EMPTY,
    val loading: Boolean = false,
    val folderNames: List<String> = emptyList(),
)
