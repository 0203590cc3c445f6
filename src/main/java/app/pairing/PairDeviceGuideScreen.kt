/*
 * Shows the device-pairing guide. It collects the view model's state, wraps the content in a
 * layout with a titled nav bar, and picks one of four guide layouts by window category. Back
 * navigates up. Each layout's callback, and the skip button, navigate forward to
 * PairDeviceScreenDestination. The same state value goes to whichever layout is chosen.
 */
package app.pairing

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.scope.NavScope
import app.pairdevice.guide.PairDeviceGuideTabletPortrait
import app.pairdevice.guide.PairDeviceGuideMobileLandscape
import app.pairdevice.guide.updatePairDeviceGuideMobilePortrait
import app.pairdevice.guide.PairDeviceGuideTabletLandscape
import app.resources3.StringResourceIds
import app.tutorial2.RoundCornerButton
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import com.zalrozo.backup.restore.ui.ui.desktop.guide.PairDeviceGuideViewModel
import destinations3.PairDeviceGuideScreenDestination
import destinations3.PairDeviceScreenDestination

/**
 * The model defaults to a Hilt-provided view model tied to the current ViewModelStoreOwner, so
 * callers and tests may pass their own instance instead.
 */
@Composable
fun PairDeviceGuideScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    model: PairDeviceGuideViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED. Reading
    // through `by` makes each new state value trigger recomposition.
    val state by model.state.collectAsStateWithLifecycle()
    // The nav bar and content are both driven by windowSize. A category change, such as after
    // rotation, swaps both the skip button and the chosen guide layout on recomposition.
    ContentLayoutWithNavBar(
        title = stringResource(StringResourceIds.pair_device),
        extendedCategory = windowSize.extendedCategory,
        onBackClick = {
            navigator.navigateUp()
        },
        navBarTrailing = {
            // The skip button is only shown in mobile landscape layout
            if (windowSize.category == WindowCategory.MOBILE_LANDSCAPE)
                RoundCornerButton(
                    modifier = Modifier.padding(horizontal = 60.dp),
                    contentPadding = PaddingValues(
                        horizontal = 14.dp,
                        vertical = 4.dp
                    ),
                    text = stringResource(StringResourceIds.skip),
                    onClick = {
                        navigator.navigateTo(
                            PairDeviceScreenDestination
                        )
                    }
                )
        },
        content = {
            when (windowSize.category) {
                // Mobile portrait has no nav-bar skip button, so the trailing lambda given to this
                // layout is the only forward path to pairing on this screen.
                WindowCategory.MOBILE_PORTRAIT -> {
                    updatePairDeviceGuideMobilePortrait(state) {
                        navigator.navigateTo(
                            PairDeviceScreenDestination
                        )
                    }
                }

                // Tablet categories also get no skip button. Forward navigation depends on the
                // layout's callback alone.
                WindowCategory.TABLET_PORTRAIT -> {
                    PairDeviceGuideTabletPortrait(state) {
                        navigator.navigateTo(
                            PairDeviceScreenDestination
                        )
                    }
                }

                WindowCategory.TABLET_LANDSCAPE -> {
                    PairDeviceGuideTabletLandscape(
                        state
                    ) {
                        navigator.navigateTo(
                            PairDeviceScreenDestination
                        )
                    }
                }

                // Mobile landscape is the one category with both the nav-bar skip button and the
                // layout callback, and both lead to the same destination.
                WindowCategory.MOBILE_LANDSCAPE -> {
                    PairDeviceGuideMobileLandscape(state) {
                        navigator.navigateTo(
                            PairDeviceScreenDestination
                        )
                    }
                }
            }
        }
    )
}
