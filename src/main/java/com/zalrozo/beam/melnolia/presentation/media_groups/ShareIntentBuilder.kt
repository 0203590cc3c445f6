package com.zalrozo.beam.melnolia.presentation.media_groups

import app.ui.util.NavigationCommand
import java.io.File

class ShareIntentBuilder(
    private val vm: JalneRoVM
) {
    suspend operator fun invoke() {
        vm.updateUiState { copy(isLoading = true) }

        // Shares selected items from every group, not only the group on screen.
        val selectedFiles = vm.jalneRo
            .flatMap { it.mediaList }
            .filter { it.isSelected }
            .map { File(it.path) }

        val intent = vm.intentProviderHelper.importFiles(selectedFiles)
        vm.emitAndSendEvent { NavigationCommand.LaunchIntent(intent) }
        // Loading is cleared once the share command is queued.
        vm.updateUiState { copy(isLoading = false) }
    }
}
