package portrait

import androidx.compose.runtime.Composable
import app.history.HistoryState
import app.ui.components3.WindowSize
import com.zalrozo.scanner.ui.ui.history.HistoryEvent
import scanner.history.tablet.HistoryScreenLTL

/**
 * The scan history in portrait: the same header, list and scan button as the landscape layout,
 * which already picks one column and the smaller title for portrait windows.
 */
@Composable
fun HistoryPortraitContent(
    windowSize: WindowSize,
    uiState: HistoryState,
    onEvent: (HistoryEvent) -> Unit,
) = HistoryScreenLTL(windowSize, uiState, onEvent)
