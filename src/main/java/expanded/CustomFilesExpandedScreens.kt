package expanded

import androidx.compose.runtime.Composable
import app.capability2.ApkItem
import app.fileselection.tablet.FileSelectionLTLScreen
import app.ui.components3.WindowCategory
import com.zalrozo.beam.clone.presentation.sender_dashboard.CustomFilesScreenContent
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents

// The file-type picker's layouts for large tablets.

@Composable
fun CustomFilesLargeTabletLandscapeScreen(
    extensions: List<ApkItem>,
    onEvent: (SenderDashboardEvents) -> Unit,
    onBackPres: (Boolean) -> Unit,
) = FileSelectionLTLScreen(extensions = extensions, onEvent = onEvent, onBackPres = onBackPres)

/** Large tablets upright: the picker's grid of square tiles. */
@Composable
fun CustomFilesLargeTabletPortraitScreen(
    extensions: List<ApkItem>,
    onEvent: (SenderDashboardEvents) -> Unit,
    onBackPres: (Boolean) -> Unit,
) = CustomFilesScreenContent(
    windowCategory = WindowCategory.TABLET_PORTRAIT,
    extensions = extensions,
    onBackPres = onBackPres,
    onEvent = onEvent,
)
