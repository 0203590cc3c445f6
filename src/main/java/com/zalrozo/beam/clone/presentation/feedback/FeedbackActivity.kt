/*
 * Hosts the feedback form. Compose renders FeedbackViewModel state, and edits and submission go
 * back to the view model through method references. A progress dialog overlays the form while
 * loading, and an alert shows whenever a dialog configuration is present. The activity finishes on
 * back press or when the view model emits NavigateBack.
 */
package com.zalrozo.beam.clone.presentation.feedback

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.config3.AppConfiguration
import dagger.hilt.android.AndroidEntryPoint
import app.dialog3.IndeterminateProgressDialog
import app.dialog3.CustomAlertDialog
import app.feedback3.FeedbackScreen
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import theme.AppTheme
import app.ui.components3.WindowSize
import app.ui.components3.rememberWindowSize

@AndroidEntryPoint
class FeedbackActivity : Hilt_FeedbackActivity() {

    private val viewModel: FeedbackViewModel by viewModels()

    @Inject
    lateinit var tracker: AppConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // Computed once and reused, so the screen layout and the alert dialog's category
                // follow the same window size.
                val windowSizeClass: WindowSize = rememberWindowSize(this)
                // Recomposition reads uiState.value on each state change, and collection pauses
                // while the lifecycle is below STARTED.
                val uiState = viewModel.state.collectAsStateWithLifecycle()

                FeedbackScreen(
                    message = uiState.value.message,
                    email = uiState.value.email,
                    attachLogs = uiState.value.attachLogs,
                    submitButtonEnabled = uiState.value.submitButtonEnabled,
                    windowSize = windowSizeClass,
                    onBackPresS = { finish() },
                    onEmailChange = viewModel::onEmailChanged,
                    onAttachLogsUpdated = viewModel::toggleLoading,
                    onMessageChange = viewModel::onFeedbackChanged,
                    submitFeedback = viewModel::submitFeedback
                )

                if (uiState.value.loading) {
                    IndeterminateProgressDialog()
                }
                // The alert appears only while dialogConfiguration is non-null and disappears once
                // the state clears it.
                uiState.value.dialogConfiguration?.let {
                    CustomAlertDialog(
                        it,
                        windowSizeClass.category
                    )
                }
            }
        }

        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and relaunched each
            // time it returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect {
                    // Only NavigateBack is acted on, and every other navigation command is ignored
                    // by this activity.
                    if (it is NavigationCommand.NavigateBack) {
                        finish()
                    }
                }
            }
        }
    }
}
