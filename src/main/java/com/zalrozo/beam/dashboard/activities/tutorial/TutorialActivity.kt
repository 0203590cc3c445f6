/*
 * Hosts the tutorial screen in Compose with edge-to-edge drawing. The Hilt-injected view model is
 * handed to the screen, which calls back when the tutorial finishes. The activity then launches
 * the intent nested in the launch intent's EXTRA_INTENT extra, or the home activity when that
 * extra is absent, and closes itself.
 */
package com.zalrozo.beam.dashboard.activities.tutorial

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.core.content.IntentCompat
import app.tutorial.TutorialScreen
import app.ui.components3.samplePreviewWindowSize
import app.ui.theme2.AppColors
import theme.AppTheme
import com.zalrozo.beam.dashboard.activities.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TutorialActivity : Hilt_TutorialActivity() {

    private val viewModel: TutorialViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark mode detection returns false for both bars, so they are styled as in light mode
        // whatever the system theme. The navigation bar uses the overlay white scrim.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(0, 0) { false },
            navigationBarStyle = SystemBarStyle.auto(
                lightScrim = AppColors.overlayWhite,
                darkScrim = AppColors.scrimBlack,
                detectDarkMode = { false },
            ),
        )
        setContent {
            val windowSize = samplePreviewWindowSize(this)
            AppTheme {
                // Scaffold padding is applied and consumed first so the inner content isn't inset
                // twice. Horizontal safe-drawing insets then keep content clear of cutouts and
                // side bars.
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = androidx.compose.ui.graphics.Color(AppColors.color06.toULong()),
                    content = { innerPadding ->
                        val modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                            .consumeWindowInsets(innerPadding)
                            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
                        Column(
                            modifier = modifier,
                            content = {
                                TutorialScreen(
                                    viewModel = viewModel,
                                    windowSize = windowSize,
                                    onFinish = { navigateToHome() },
                                )
                            },
                        )
                    },
                )
            }
        }
    }

    private fun navigateToHome() {
        // The forwarded intent, when present, decides the next screen. finish() takes the tutorial
        // off the back stack, so Back won't return to it.
        startActivity(IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java) ?: Intent(this, HomeActivity::class.java))
        finish()
    }
}
