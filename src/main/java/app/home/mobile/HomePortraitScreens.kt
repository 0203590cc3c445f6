package app.home.mobile

import androidx.compose.runtime.Composable
import app.home.HomeUiState
import app.text.compose.IntroShowcaseScope as ScreenScope
import app.ui.components3.WindowCategory
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import com.zalrozo.beam.melnolia.presentation.home.HomeSectionData

/** Small phones in portrait show the phone layout of the home. */
@Composable
fun ScreenScope.HomeSMPScreen(category: WindowCategory, state: HomeUiState, recommendedItems: List<HomeSectionData>, onEvent: (HomeEvent) -> Unit) =
    HomeLMPScreen(category, state, recommendedItems, onEvent)

/** Large phones in portrait show the phone layout of the home. */
@Composable
fun ScreenScope.HomeLmlScreen(category: WindowCategory, state: HomeUiState, recommendedItems: List<HomeSectionData>, onEvent: (HomeEvent) -> Unit) =
    HomeLMPScreen(category, state, recommendedItems, onEvent)
