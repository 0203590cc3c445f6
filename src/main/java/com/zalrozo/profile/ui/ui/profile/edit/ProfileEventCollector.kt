package com.zalrozo.profile.ui.ui.profile.edit

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import components.ProfileEffect

import kotlinx.coroutines.flow.FlowCollector

/**
 * Translates one-off view-model effects into navigation or the image picker.
 */
class ProfileEventCollector(
    private val navigator: DestinationsNavigator,
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) : FlowCollector<ProfileEffect> {
    override suspend fun emit(value: ProfileEffect) {
        when (value) {
            is ProfileEffect.Navigate -> navigator.navigateTo(value.destination)
            ProfileEffect.NavigateBack -> navigator.navigateUp()
            is ProfileEffect.OpenGallery -> launcher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
            // None is a no-op and produces no navigation.
            ProfileEffect.None -> {
                //do nothing
            }
        }
    }
}
