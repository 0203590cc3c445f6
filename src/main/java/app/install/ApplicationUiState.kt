package app.install

/**
 * applications has no default, so every instance must supply a list.
 */
internal data class ApplicationUiState(
    val loading: Boolean = false,
    val applications: List<BaseApp>,
    val isApplicationInstalling: Boolean = false,
)
