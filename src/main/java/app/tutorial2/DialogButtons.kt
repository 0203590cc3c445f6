@file:OptIn(ExperimentalMaterial3Api::class)

package app.tutorial2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components3.mediumSpacer

/** The dialogs' filled button: [colors] give its container and label colours. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape,
    colors: ButtonColors,
    onClick: () -> Unit
) {
    androidx.compose.material3.Button(onClick = onClick, modifier = modifier, shape = shape, colors = colors) {
        Text(text = text, textAlign = TextAlign.Center)
    }
}

/** The dialogs' outlined secondary button; [showRipple] false draws no ripple on touch. */
@Composable
fun OutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape,
    enabled: Boolean,
    showRipple: Boolean,
    onClick: () -> Unit
) {
    CompositionLocalProvider(LocalRippleConfiguration provides if (showRipple) RippleConfiguration() else null) {
        androidx.compose.material3.OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled, shape = shape) {
            Text(text = text, textAlign = TextAlign.Center)
        }
    }
}

/** The bottom sheet's filled button; [isSmall] gives it tighter padding. */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape,
    buttonColors: ButtonColors,
    isSmall: Boolean,
    onClick: () -> Unit
) {
    val padding = if (isSmall) PaddingValues(horizontal = 12.dp, vertical = 4.dp) else ButtonDefaults.ContentPadding
    androidx.compose.material3.Button(onClick = onClick, modifier = modifier, shape = shape, colors = buttonColors, contentPadding = padding) {
        Text(text = text, textAlign = TextAlign.Center)
    }
}

/**
 * The bottom sheet's outlined button on [backgroundColor], bordered in the content colour of
 * [buttonColors]. [enableSplash] or [shouldHoverEffect] keep the touch ripple; with both false it
 * draws none.
 */
@Composable
fun outlinedActionButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    backgroundColor: androidx.compose.ui.graphics.Color,
    buttonColors: ButtonColors,
    shape: Shape,
    enableSplash: Boolean,
    shouldHoverEffect: Boolean,
    onClick: () -> Unit
) {
    CompositionLocalProvider(LocalRippleConfiguration provides if (enableSplash || shouldHoverEffect) RippleConfiguration() else null) {
        androidx.compose.material3.OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            colors = ButtonDefaults.outlinedButtonColors(containerColor = backgroundColor, contentColor = buttonColors.contentColor),
            border = BorderStroke(1.dp, buttonColors.contentColor)
        ) {
            Text(text = buttonText, textAlign = TextAlign.Center)
        }
    }
}

/** The gap below a dialog's image. */
@Composable
fun verticalSpacer() = mediumSpacer()
