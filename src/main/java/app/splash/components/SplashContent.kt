package app.splash.components

import androidx.compose.runtime.Composable
import app.ui.components3.WindowSize
import notification.sidechannel.DashboardEvent

/** The splash laid out for a phone held sideways: logo and title on the left, consent on the right. */
@Composable
fun SplashContent(
    windowSize: WindowSize,
    showConsent: Boolean,
    onClick: (DashboardEvent) -> Unit,
    onContinue: () -> Unit,
    onAnimationCompleted: () -> Unit,
) = SplashScreenLandscape(windowSize, showConsent, { onClick(it as DashboardEvent) }, onContinue, onAnimationCompleted)
