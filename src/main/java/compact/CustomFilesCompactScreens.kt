package compact

import androidx.compose.runtime.Composable
import app.capability2.ApkItem
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowCategory
import com.zalrozo.beam.clone.presentation.sender_dashboard.CustomFilesScreenContent
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents
import eldemex.FileSelectionTabletLandscapeScreen

// The file-type picker's landscape layouts for phones and small tablets.

/** Phones in landscape ([deviceLayout] is a landscape phone's): the picker's grid at three columns. */
@Composable
fun CustomFilesMobileLandscapeScreen(
    deviceLayout: ExtendedWindowCategory,
    extensions: List<ApkItem>,
    onEvent: (SenderDashboardEvents) -> Unit,
    onBackPres: (Boolean) -> Unit,
) = CustomFilesScreenContent(
    windowCategory = WindowCategory.MOBILE_LANDSCAPE,
    extensions = extensions,
    onBackPres = onBackPres,
    onEvent = onEvent,
)

@Composable
fun CustomFilesTabletLandscapeScreen(
    extensions: List<ApkItem>,
    onEvent: (SenderDashboardEvents) -> Unit,
    onBackPres: (Boolean) -> Unit,
) = FileSelectionTabletLandscapeScreen(extensions = extensions, onEvent = onEvent, onBackPres = onBackPres)
