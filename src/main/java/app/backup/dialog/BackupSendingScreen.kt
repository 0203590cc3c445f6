/*
 * Builds the backup sending screen from the view model's state and view flows: a bottom sheet when
 * the state has a dialog configuration, the sharing content inside an intro showcase, and a
 * progress dialog while isProgress is set. Navigation events from the model go to
 * SendingEventCollector. A picked file is passed to shareItem first, and only its onSuccess
 * callback reports ItemSelected back to the model.
 */
package app.backup.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.zalrozo.transfer.common.components.share.sending.ShareSendingUiEvent
import com.zalrozo.transfer.common.components.share.sending.shareSendingContent
import app.share.FileSharer
import com.canopas.lib.showcase.IntroShowcase
import com.zalrozo.backup.restore.ui.ui.desktop.sending.BackupSendingViewModel
import kotlinx.coroutines.launch
import app.navigation.scope.NavScope
import app.common.lifecycle.HandleLifecycle
import app.dialog3.IndeterminateProgressDialog
import sharing.shareItem
import app.transfer.model.FileInfo
import app.ui.components3.WindowSize

/**
 * Presentation-layer entry for the backup sending screen.
 */
@Composable
fun BackupSendingScreen(
	navigator: NavScope,
	fileNavigator: FileSharer,
	model: BackupSendingViewModel = hiltViewModel(),
	lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
	windowSize: WindowSize,
) {
	HandleLifecycle(model, lifecycleOwner.lifecycle)
	// Collection pauses while the lifecycle is below STARTED, unlike view below, which collects
	// for as long as it stays in composition.
	val state = model.state.collectAsStateWithLifecycle()
	val view = model.view.collectAsState()

	val scope = rememberCoroutineScope()

	// The constant key starts the effect once on first composition; leaving composition cancels it
	// and so ends event collection.
	LaunchedEffect(true) {
		model.events.collect(SendingEventCollector(navigator))
	}

	state.value
		.dialogConfiguration
		?.let { configuration ->
			CustomBottomSheet(
				windowCategory = windowSize.category,
				dialogConfiguration = configuration,
			)
		}
	IntroShowcase(
		showIntroShowCase = state.value.showScreenIntro,
		state = state.value.showcaseState,
		onShowCaseCompleted = {
			model.onEvent(ShareSendingUiEvent.IntroDismissed)
		},
	) {
		shareSendingContent(
			showcaseState = state.value.showcaseState,
			state = state.value,
			view = view.value,
			sizeCategory = windowSize.category,
			items = model.items,
			onEvent = { fileInfo: FileInfo ->
				scope.launch {
					// Runs in the composition's scope, so a share still pending is cancelled when
					// the screen leaves composition.
					fileNavigator.shareItem(
						fileInfo = fileInfo,
						navigate = navigator,
						onSuccess = { item ->
							model.onEvent(ShareSendingUiEvent.ItemSelected(item))
						},
					)
				}
			},
			actionEmitter = model::onEvent,
		)
	}
	if (state.value.isProgress) {
		IndeterminateProgressDialog()
	}
}
