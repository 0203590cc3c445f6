package app.home.tablet

import androidx.compose.runtime.Composable
import app.home.HomeUiState
import app.text.compose.IntroShowcaseScope as ScreenScope
import app.ui.components3.WindowCategory
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import com.zalrozo.beam.melnolia.presentation.home.HomeSectionData

/** Tablets in portrait show the tablet layout of the home. */
@Composable
fun ScreenScope.homeLtpScreen(category: WindowCategory, state: HomeUiState, recommendedItems: List<HomeSectionData>, onEvent: (HomeEvent) -> Unit) =
    HomeLTLScreen(category, state, recommendedItems, onEvent)
