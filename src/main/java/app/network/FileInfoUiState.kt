package app.network

/**
 * The period a data usage query covers, back from now.
 */
enum class FileInfoUiState {
    WEEK
}
