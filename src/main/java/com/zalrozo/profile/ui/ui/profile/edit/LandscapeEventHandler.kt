/*
 * Forwards every UiEvent to the view model's onEvent through delegation.
 */
package com.zalrozo.profile.ui.ui.profile.edit

class LandscapeEventHandler(private val viewModel: EditProfileScreenViewModel) :
    (UiEvent) -> Unit by viewModel::onEvent
