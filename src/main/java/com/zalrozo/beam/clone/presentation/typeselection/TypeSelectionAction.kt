/*
 * Closed set of type-selection screen actions, so a when over them needs no else branch.
 */
package com.zalrozo.beam.clone.presentation.typeselection

import android.content.Context

sealed interface TypeSelectionAction {
    data object BackPress : TypeSelectionAction
    data object ShowIntro : TypeSelectionAction
    /**
     * These are plain classes rather than data classes, so their instances compare by identity.
     */
    class NavigateWithContext(val context : Context) : TypeSelectionAction
    class LaunchWithContext(val context : Context) : TypeSelectionAction
    data object SendUserToPendingAction : TypeSelectionAction
    data object ResetReplayCache: TypeSelectionAction
    data object ScreenIntroCompleted: TypeSelectionAction

}
