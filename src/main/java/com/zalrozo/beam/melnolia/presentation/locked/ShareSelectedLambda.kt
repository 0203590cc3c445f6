/*
 * Shares the selected files with another app. It shows loading, takes the paths of the selected
 * FileModel items, turns them into file URIs, gets an Intent from intentProviderHelper, emits it
 * as LaunchIntent, and then hides loading.
 */
package com.zalrozo.beam.melnolia.presentation.locked

import android.content.Intent
import app.media.model.FileModel
import app.ui.util.NavigationCommand
import media.locked.LockedState
import java.io.File

internal class ShareSelectedLambda(
    private val model: LockViewModel
) {
    suspend operator fun invoke() {
        model.updateState { current ->
            showLoading(current)
        }
        // Order follows mediaList, and with nothing selected an empty URI list is still passed on.
        val targets = model.currentState.mediaList
            .filterIsInstance<FileModel>()
            .filter { model -> model.isSelected }
            .map { model -> File(model.filePath) }
        // Uri.fromFile gives file-scheme URIs, and the result is cast to Intent, which throws if
        // importFiles returns any other type.
        val stage = model.intentProviderHelper.importFiles(targets.map { android.net.Uri.fromFile(it) }) as Intent
        model.emitAndSendEvent { openIntent(stage) }
        model.updateState { current ->
            hideLoading(current)
        }
    }

    private companion object {
        fun showLoading(current: LockedState): LockedState {
            return current.copy(isInProgress = true)
        }

        fun openIntent(intent: Intent): NavigationCommand {
            return NavigationCommand.LaunchIntent(intent)
        }

        fun hideLoading(current: LockedState): LockedState {
            return current.copy(isInProgress = false)
        }
    }
}
