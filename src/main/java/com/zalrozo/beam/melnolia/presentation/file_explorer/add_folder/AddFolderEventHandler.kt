package com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavController
import addfolder.AddFolderNavArgs
import com.zalrozo.beam.resources.extensions.android.setResultAndPop

/**
 * Handles [CapabilityEvents] emitted by [AddFolderViewModel].
 *
 * On a [CapabilityEvents.Result] the keyboard is hidden and the result is passed back
 * to the previous screen under the result key of [routeArgs] via [setResultAndPop].
 */
suspend fun AddFolderEventHandler(
    event: CapabilityEvents,
    keyboardController: SoftwareKeyboardController?,
    navController: NavController,
    routeArgs: AddFolderNavArgs
) {
    when (event) {
        is CapabilityEvents.Result -> {
            // The keyboard is hidden before popping the screen. A null controller skips this step.
            keyboardController?.hide()
            // The previous screen must read the result under this same resultKey.
            navController.setResultAndPop(routeArgs.resultKey, event.result)
        }
    }
}
