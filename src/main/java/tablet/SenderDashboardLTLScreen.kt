package tablet

import androidx.compose.runtime.Composable
import app.showcase.ShowcaseState
import app.transfer.state.UiState
import app.ui.components3.WindowCategory
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents
import sender.dashboard.tablet.SenderDashboardSTLScreen

/** The large tablet in landscape: the small tablet's landscape layout. */
@Composable
fun SenderDashboardLTLScreen(
    showcaseState: ShowcaseState,
    state: UiState,
    windowCategory: WindowCategory,
    onEvent: (SenderDashboardEvents) -> Unit,
) = SenderDashboardSTLScreen(showcaseState = showcaseState, state = state, windowCategory = windowCategory, onEvent = onEvent)
