/*
 * Closed set of events for exhaustive matching: most are argument-free singletons, one carries a
 * file path, two carry an Android Context.
 */
package com.zalrozo.beam.share.presentation.home

import android.content.Context

sealed interface HomeEvent {
    data object OnMoreClick : HomeEvent
    data object OnBackPress : HomeEvent
    data class OnDetailsClick(val filePath: String) : HomeEvent
    data object ScreenIntroCompleted : HomeEvent
    data object ShowIntro : HomeEvent
    class ContextEvent(val context: Context) : HomeEvent
    class ContextActionEvent(val context: Context) : HomeEvent
}
