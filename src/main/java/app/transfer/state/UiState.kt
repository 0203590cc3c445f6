/*
 * Holds one immutable snapshot of the transfer screen's state: progress and connection flags, the
 * capability list with its space, time and size texts, send-button enablement, optional dialog and
 * showcase state, application selection with its APK mode, and the file extension lists.
 */
package app.transfer.state

import androidx.compose.ui.graphics.Color
import app.showcase.ShowcaseState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Defaulted parameters sit between required ones, so callers name their arguments to skip them;
 * updates go through copy.
 */
data class UiState(
    val showProgress: Boolean,
    val disconnected: Boolean,
    val capabilities: List<TransferCapability>,
    val spaceAvailableText: String,
    val totalEstimationTime: String,
    val totalCapabilitySize: String,
    val totalSelectedSizeColor: Color,
    val isSendTransferButtonEnabled: Boolean,
    val selectionModeDisplayed: Boolean = false,
    val spaceAvailableTextTrailingIcon: Int?,
    val dialogConfiguration: DialogConfiguration? = null,
    val showScreenIntro: Boolean = false,
    val showcaseState: ShowcaseState = ShowcaseState(),
    val showAdCustomFileExtensionSheet: Boolean = false,
    val applications: List<Application>,
    val apkTransferMode: ApkMode,
    val allApplicationsSelected: Boolean,
    val applicationTransferModeSelectionEnabled: Boolean,
    val extensions: List<FileExtension>,
    val tempExtensions: List<FileExtension>,
)
