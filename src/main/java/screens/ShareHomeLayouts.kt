package screens

import androidx.compose.runtime.Composable
import app.contentselection.ContentSelectionUiState.Content as ContentItem
import app.receiver.state.DeviceTypeButtonUiState
import app.showcase.ShowcaseState
import app.ui.components3.DeviceType
import app.ui.components3.WindowCategory
import com.zalrozo.beam.share.presentation.home.HomeEvent
import com.zalrozo.beam.share.presentation.home.screens.ShareHomeScreenLML
import com.zalrozo.migration.model.DataContent

// The share home's landscape layouts as BeamHomeScreenContent calls them. The history's files come as DataContent;
// the layouts draw them as the home's items, which are never shown selected.

/** The landscape tablet layout (app.share.home.ShareHomeScreenLTL). */
@Composable
fun ShareHomeScreenLTL(
    home: ShowcaseState,
    featured: DeviceTypeButtonUiState,
    category: WindowCategory,
    deviceType: DeviceType,
    uiList: List<DataContent>,
    onApplicationClick: (DataContent) -> Unit,
    isClickable: Boolean,
    onEvent: (HomeEvent) -> Unit,
) = app.share.home.ShareHomeScreenLTL(
    home, featured, category, deviceType, uiList.map { ContentItem(it, false) }, isClickable, onApplicationClick, onEvent
)

/** The landscape phone layout (ShareHomeScreenLML). */
@Composable
fun showShareHome(
    home: ShowcaseState,
    featured: DeviceTypeButtonUiState,
    uiList: List<DataContent>,
    isClickable: Boolean,
    deviceType: DeviceType,
    onApplicationClick: (DataContent) -> Unit,
    onEvent: (HomeEvent) -> Unit,
) = ShareHomeScreenLML(home, featured, uiList.map { ContentItem(it, false) }, isClickable, deviceType, onApplicationClick, onEvent)
