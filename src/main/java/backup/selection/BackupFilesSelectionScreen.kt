/*
 * Shows the backup content-selection screen by tying a view model's state and events to
 * navigation, scrolling, an intro showcase and content opening. The screen reads its state from
 * model.state and sends user actions back through model.onEvent. Navigation commands arrive on
 * model.eventsFlow and become navigator calls, and a boolean navigation result is turned into a
 * model event.
 */
package backup.selection

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.zalrozo.backup.restore.ui.ui.desktop.selection.BackupFilesSelectionViewModel
import com.zalrozo.transfer.common.components.share.selection.ContentSelectionScreenContent
import app.contentselection.ContentSelectionAction as ContentSelectionUiEvent
import app.ui.util.NavigationCommand
import app.common.util.dispatchContent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.common.lifecycle.HandleLifecycle
import app.core2.ContentType
import app.navigation.scope.NavScope
import app.navigation.result.ResultState as NavResult
import app.navigation.result.ResultRecipient as Params
import app.share.FileSharer
import com.canopas.lib.showcase.IntroShowcase
import app.navigation6.Labeled
import app.ui.components3.WindowSize

@Composable
fun BackupFilesSelectionScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    fileNavigator: FileSharer,
    model: BackupFilesSelectionViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    resultRecipient: Params<Boolean>,
) {
    HandleLifecycle(model, lifecycleOwner.lifecycle)

    val state = model.state
    val gridState = rememberLazyGridState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Side effects
    LaunchedEffect(true) {
        // The constant key starts collection once per composition. collectLatest cancels handling
        // of an event still in progress when the next one arrives.
        model.eventsFlow.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> {
                    // The destination must be a Labeled, or this cast throws.
                    navigator.navigateTo(event.destination as Labeled)
                    // Sent only after navigateTo returns, so the model learns that the command was
                    // acted on.
                    model.onEvent(ContentSelectionUiEvent.OnNavigated)
                }
                is NavigationCommand.NavigateBack -> navigator.popBackStack()
            }
        }
    }

    // Scroll to top when content type changes
    LaunchedEffect(state.selectedContentType) {
        // Keyed on the content type, so this runs on first composition and on each type change.
        // Only the grid is reset, not listState.
        gridState.scrollToItem(0)
    }

    // Calculate showcase visibility
    val showIntro = state.showScreenIntro &&
            !state.showProgress &&
            state.mediaList.isNotEmpty()

    // Navigation result handling
    resultRecipient.onNavResult { navResult ->
        if (navResult is NavResult.Value && navResult.value) {
            // A permission grant is reported only for a delivered Value that is true; false or any
            // other result falls through to a back press.
            model.onEvent(ContentSelectionUiEvent.OnPermissionGranted)
        } else {
            model.onEvent(ContentSelectionUiEvent.OnBackPress)
        }
    }

    // Intro showcase with appropriate state
    IntroShowcase(
        showIntroShowCase = showIntro,
        onShowCaseCompleted = { model.onEvent(ContentSelectionUiEvent.ScreenIntroCompleted) },
        state = if (state.selectedContentType == ContentType.APPS) {
            // APPS uses its own showcase state and every other type shares showcaseState; the same
            // choice is repeated below so both calls get the same state.
            state.showcaseStateApp
        } else {
            state.showcaseState
        }
    ) {
        ContentSelectionScreenContent(
            state = state,
            mediaList = state.mediaList,
            windowSize = windowSize.category,
            listState = listState,
            gridState = gridState,
            showcaseState = if (state.selectedContentType == ContentType.APPS) {
                state.showcaseStateApp
            } else {
                state.showcaseState
            },
            showFloatingButton = false,
            onAction = model::onEvent,
            openContent = { content ->
                scope.launch {
                    // Launched in a scope bound to this composition, so an unfinished dispatch is
                    // cancelled when the screen leaves.
                    fileNavigator.dispatchContent(content, navigator)
                }
            }
        )
    }
}
