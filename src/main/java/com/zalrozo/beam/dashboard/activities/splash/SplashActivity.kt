package com.zalrozo.beam.dashboard.activities.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.analytics2.AnalyticsTracker
import app.dashboard.launch.SplashScreen
import app.dashboard.launch.ShareIntentRouter
import com.zalrozo.beam.dashboard.activities.tutorial.TutorialActivity
import app.launch.LaunchDataSource
import app.tutorial.TutorialEnabled
import app.ui.components3.samplePreviewWindowSize
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.dashboard.launch.ErrorDialogs
import app.resources3.StringResourceIds
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import theme.AppTheme
import web.openWebPage

/**
 * The launcher: shows the splash while the launch runs, then the tutorial on the first run, or
 * home, or where a share or link leads (ShareIntentRouter).
 */
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    @Inject
    lateinit var launchDataSource: LaunchDataSource

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /** Set when the factory builds a new view model, which has not launched yet. */
    private var fresh = false

    private val viewModel: SplashViewModel by viewModels {
        viewModelFactory {
            initializer {
                fresh = true
                SplashViewModel(
                    launchDataSource,
                    analyticsTracker,
                    getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE),
                    TutorialEnabled::isEnabled,
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.run { if (fresh) launch(intent) }
        setContent {
            val state by viewModel.viewState.collectAsState()
            val windowSize = samplePreviewWindowSize(this)
            AppTheme {
                SplashScreen(
                    isReady = state.isConsentDataAvailable && state.showConsent,
                    windowSize = windowSize,
                    showConsent = state.showConsent,
                    onClick = ::openConsentLink,
                    onContinue = viewModel::onConsentAccepted,
                    onAnimationCompleted = viewModel::onAnimationCompleted,
                )
            }
            when (val destination = state.destination) {
                is SplashDestination.Error -> ErrorDialog(
                    ErrorDialogs(this).createNetworkErrorDialog {
                        destination.error.action()
                        viewModel.retry(SplashAction.SplashActionDefault.INSTANCE)
                    }
                )
                SplashDestination.UpdateRequired -> ErrorDialog(
                    ErrorDialogs(this).createUpdateRequiredDialog(viewModel::onUpdateDialogContinue, ::finish)
                )
                else -> Unit
            }
            LaunchedEffect(state.destination) {
                when (state.destination) {
                    // Next goes where the link or a share leads, else home; the tutorial leads there after it.
                    SplashDestination.Tutorial -> go(Intent(this@SplashActivity, TutorialActivity::class.java).putExtra(Intent.EXTRA_INTENT, next()))
                    SplashDestination.Next -> go(next())
                    else -> Unit
                }
            }
        }
    }

    /** The consent text's terms and privacy links open their pages from the app's configuration. */
    private fun openConsentLink(phrase: String) {
        val links = (application as App).appConfigurationProvider.config().links
        when (phrase) {
            getString(StringResourceIds.span_terms_and_conditions) -> openWebPage(phrase, links.termsAndConditions)
            getString(StringResourceIds.span_privacy_policy) -> openWebPage(phrase, links.privacyPolicy)
        }
    }

    /** The load error and update-required dialogs: title, description and their one action. */
    @Composable
    private fun ErrorDialog(dialog: DialogConfiguration.ErrorDialog) {
        AlertDialog(
            onDismissRequest = { dialog.dismissRequest?.invoke() },
            title = { Text(dialog.title) },
            text = dialog.description?.let { { Text(it) } },
            confirmButton = {
                TextButton(onClick = dialog.primaryAction.onClick) { Text(dialog.primaryAction.text) }
            },
        )
    }

    /** The link the launch recorded (DeepLinkHandler), else where a share leads (ShareIntentRouter), else home. */
    private fun next(): Intent = viewModel.deepLinkAction()?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        ?: ShareIntentRouter(this).resolveLaunchIntent(intent)

    /** The splash leaves the back stack once it has led on. */
    private fun go(next: Intent) {
        startActivity(next)
        finish()
    }

    private companion object {
        const val PREFERENCES = "splash"
    }
}
