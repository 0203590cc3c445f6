package app.fileinfo

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.fileinfo2.FileInformationContent
import app.navigation.scope.NavScope
import com.zalrozo.backup.restore.ui.ui.desktop.info.FileInformationViewModel

/**
 * Opens file information Screen.
 *
 * @param navigator navigator used to go back.
 * @param model view model that provides the file information.
 * @param filePath path of the selected file.
 */
@Composable
fun FileInformationScreen(
    navigator: NavScope,
    model: FileInformationViewModel = hiltViewModel(),
    filePath: String,
) = FileInformationContent(
    model.uiState,
    navigator::navigateUp,
    model::readImageSize,
)
