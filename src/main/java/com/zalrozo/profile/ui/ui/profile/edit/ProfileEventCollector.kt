/*
 * Turns one-off view model events into screen actions. Navigate goes to its carried direction,
 * Check navigates up, and Other opens the image-only photo picker. Any other value, including
 * null, is ignored.
 */
package com.zalrozo.profile.ui.ui.profile.edit

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import app.profile.ui.DialogRequest

import kotlinx.coroutines.flow.FlowCollector

class ProfileEventCollector(
    private val navigator: DestinationsNavigator,
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Check is matched by equality, while Navigate and Other are matched by type. Null and
        // unknown values fall through to the empty branch.
        when (value) {
            is DialogRequest.Navigate -> navigator.navigate(value.action.direction)
            DialogRequest.Check -> navigator.navigateUp()
            is DialogRequest.Other -> launcher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
            else -> {
                //do nothing
            }
        }
    }
}
