package com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavController
import addfolder.AddFolderNavArgs
import com.zalrozo.beam.resources.extensions.android.setResultAndPop

/**
 * Handles [AddFolderAction] emitted by [AddFolderViewModel].
 *
 * On an [AddFolderAction.Create] the keyboard is hidden and the result is passed back
 * to the previous screen under the result key of [routeArgs] via [setResultAndPop].
 */
suspend fun AddFolderEventHandler(
    event: AddFolderAction,
    keyboardController: SoftwareKeyboardController?,
    navController: NavController,
    routeArgs: AddFolderNavArgs
) {
    when (event) {
        is AddFolderAction.Create -> {
            // The keyboard is hidden before popping the screen. A null controller skips this step.
            keyboardController?.hide()
            // The previous screen must read the result under this same resultKey.
            navController.setResultAndPop(routeArgs.resultKey, event.folderName)
        }
    }
}
