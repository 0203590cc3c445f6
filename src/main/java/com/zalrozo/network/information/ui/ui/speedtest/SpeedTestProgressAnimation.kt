/*
 * Moves a progress Animatable linearly, either down to 0 over a fixed 800 ms or up to 1 over the
 * caller's update interval.
 */
package com.zalrozo.network.information.ui.ui.speedtest

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing

internal suspend fun SpeedTestProgressAnimation(
    animateToFull: Boolean,
    progress: Animatable<Float, AnimationVector1D>,
    updateInterval: Long
) {
    if (!animateToFull) {
        progress.animateTo(0f, animationSpec = tween(800, easing = LinearEasing))
    } else {
        // updateInterval is narrowed to Int milliseconds for the tween, so 500L gives a 500 ms
        // fill, and animateTo suspends until that fill ends or is cancelled.
        progress.animateTo(
            1f, animationSpec = tween(
                updateInterval.toInt(), easing = LinearEasing
            )
        )
    }
}
