package com.zalrozo.beam.dashboard.activities.feedback

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.config3.AppConfiguration
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.feedback3.FeedbackScreen
import app.ui.components3.WindowSizeUtils
import app.ui.theme2.AppColors
import theme.AppTheme
import app.ui.util.NavigationCommand
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FeedbackActivity : Hilt_FeedbackActivity() {

    @Inject
    lateinit var dependency: AppConfiguration

    private val viewModel by viewModels<FeedbackViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {

        // Hilt injects fields during super.onCreate, so dependency is not initialized before this
        // call.
        super.onCreate(savedInstanceState)

        // Both detectDarkMode lambdas return false, so the bars always use light-mode styling. The
        // status bar scrim is 0 (transparent), and the navigation bar uses lightScrim.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(0, 0) { false },
            navigationBarStyle = SystemBarStyle.auto(AppColors.lightScrim, AppColors.darkScrim) { false },
        )

        setContent {
            AppTheme {

                val windowSize = WindowSizeUtils.rememberWindowSize(activity = this)
                val state by viewModel.state.collectAsStateWithLifecycle()

                // The content padding is consumed after it is applied, so the horizontal
                // safeDrawing padding below adds only the side insets it does not already cover.
                Scaffold(
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = AppColors.color06
                ) { contentPadding ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(contentPadding)
                            .consumeWindowInsets(contentPadding)
                            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
                    ) {
                        FeedbackScreen(
                            message = state.message,
                            email = state.email,
                            attachLogs = state.attachLogs,
                            submitButtonEnabled = state.submitButtonEnabled,
                            windowSize = windowSize,
                            onBackPresS = { finish() },
                            onEmailChange = viewModel::onEmailChanged,
                            onAttachLogsUpdated = viewModel::onAttachLogsToggled,
                            onMessageChange = viewModel::onFeedbackChanged,
                            submitFeedback = viewModel::onSubmitFeedbackClicked,
                        )
                    }
                }

                // The progress dialog is drawn over the screen whenever state.loading is true.
                if (state.loading) {
                    IndeterminateProgressDialog()
                }

                // The alert is shown only while dialogConfiguration is non-null. Setting it to
                // null removes the dialog.
                val dialog = state.dialogConfiguration
                dialog?.run {
                    CustomAlertDialog(this, windowSize.category)
                }
            }
        }

        // Process view model events
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts on the
            // next start, so finish() only runs while the activity is at least started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is NavigationCommand.NavigateBack ->
                            finish()
                    }
                }
            }
        }
    }
}
