package senderstate

import androidx.compose.ui.graphics.Color
import capabilityitems.CapabilityItem
import capabilityitems.FileTypeItem
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import dashboard.SelectionDialogType
import transferitems.AppItem

/**
 * The old phone's category dashboard: the categories and what is picked in them, the selection's size and
 * time against the new phone's free space, and the dialogs on top. [files] are the applied file types,
 * [editableFiles] the copy the file-type screen edits.
 */
data class SenderDashboardUiState(
    val isLoading: Boolean,
    val isDisconnected: Boolean,
    val capabilities: List<CapabilityItem>,
    val availableSpace: String,
    val estimatedTime: String,
    val totalSize: String,
    val availableSpaceColor: Color,
    val isTransferEnabled: Boolean,
    val availableSpaceIcon: Int?,
    val showIntro: Boolean,
    val apps: List<AppItem>,
    val apkTransferMode: ApkTransferOption,
    val allAppsSelected: Boolean,
    val hasPendingTransfer: Boolean,
    val files: List<FileTypeItem>,
    val editableFiles: List<FileTypeItem>,
    val showAppsHint: Boolean = true,
    val isSelectionMode: Boolean = false,
    /** Whether any category is picked, as the file-type and dialog steps leave it. */
    val selectedFilesCount: Boolean = false,
    val showApkModeSelectionPopup: Boolean = false,
    /** The sheet shown while the full-screen ad after Disconnect loads. */
    val showAdSheet: Boolean = false,
    val showAddExtensionDialog: Boolean = false,
    val selectionDialogType: SelectionDialogType? = null,
    val dialogConfiguration: DialogConfiguration? = null,
)
