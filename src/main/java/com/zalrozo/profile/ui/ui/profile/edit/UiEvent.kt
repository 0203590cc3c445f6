/*
 * Events the edit-profile screen sends to its ViewModel's onEvent.
 */
package com.zalrozo.profile.ui.ui.profile.edit

import app.signup.SignUpField

sealed interface UiEvent {
    data object Save : UiEvent

    data object BackPress : UiEvent

    data object LaunchImageChooser : UiEvent

    /**
     * onEvent reads only text, not input.
     */
    data class OnInputChanged(val input: SignUpField, val text: String) : UiEvent
}
