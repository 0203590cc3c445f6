package app.home

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * @param totalMediaCount The total number of media files.
 * @param similarImagesItem The similar images item, if any.
 * @param duplicateImagesItem The duplicate images item, if any.
 * @param isAnalyzingInProgress True if analysis is in progress.
 * @param isImageAnalyzingInProgress True if image analysis is in progress.
 * @param isVideoAnalyzingInProgress True if video analysis is in progress.
 * @param showScreenIntro True to show the screen introduction.
 * @param showHomeUiContent True to show the main content of the home screen.
 * @param loading True if the screen is in a general loading state.
 * @param isTrashAvailable True if the trash feature is available.
 * @param isSafeFolderAvailable True if the safe folder feature is available.
 * @param isMessagesAvailable True if the messages feature is available.
 * @param dialogConfiguration The configuration for a dialog to be shown to the user.
 */
data class HomeUiState(
    val totalMediaCount: Int = 0,
    val similarImagesItem: String? = null,
    val duplicateImagesItem: String? = null,
    val isAnalyzingInProgress: Boolean = true,
    val isImageAnalyzingInProgress: Boolean = true,
    val isVideoAnalyzingInProgress: Boolean = true,
    val showScreenIntro: Boolean = false,
    val showHomeUiContent: Boolean = true,
    val loading: Boolean = false,
    val isTrashAvailable: Boolean = false,
    val isSafeFolderAvailable: Boolean = true,
    val isMessagesAvailable: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null
) {
    val isLoading: Boolean get() = loading
}
