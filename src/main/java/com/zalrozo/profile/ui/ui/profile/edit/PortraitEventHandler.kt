/*
 * Passes each UiEvent straight to the view model's onEvent through delegation.
 */
package com.zalrozo.profile.ui.ui.profile.edit

class PortraitEventHandler(private val viewModel: EditProfileScreenViewModel) :
    (UiEvent) -> Unit by viewModel::onEvent
