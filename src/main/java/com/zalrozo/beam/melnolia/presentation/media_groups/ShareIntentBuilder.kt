/*
 * Turns the paths of all items selected in any group into file URIs. It asks intentProviderHelper
 * for an intent carrying them and launches it, with progress shown meanwhile.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import app.ui.util.NavigationCommand
import java.io.File

class ShareIntentBuilder(
    private val vm: MediaGroupsVM
) {
    suspend operator fun invoke() {
        vm.updateUiState { copy(isInProgress = true) }

        val selectedFiles = vm.mediaGroups
            .flatMap { it.items }
            .filter { it.isSelected }
            .map { android.net.Uri.fromFile(File(it.path)) }

        // The URI list is empty when nothing is selected and is passed on as it is.
        val intent = vm.intentProviderHelper.importFiles(selectedFiles) as android.content.Intent
        vm.emitAndSendEvent { NavigationCommand.LaunchIntent(intent) }
        vm.updateUiState { copy(isInProgress = false) }
    }
}
