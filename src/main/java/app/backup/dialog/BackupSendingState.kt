package app.backup.dialog

import android.view.View
import app.sharing.ui.SenderUiEvent
import app.transfer.model.FileInfo
import com.zalrozo.backup.restore.ui.ui.desktop.sending.BackupSendingViewModel
import com.zalrozo.transfer.common.components.share.sending.ShareSendingUiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The files of the backup under way, group after group, with their progress. */
val BackupSendingViewModel.items: List<FileInfo> get() = transferItems.flatMap { it.files }

private val noAdView = MutableStateFlow<View?>(null).asStateFlow()

/** The native ad beside the backup's progress: the backup loads none, so none ever comes. */
val BackupSendingViewModel.view: StateFlow<View?> get() = noAdView

/** The sending screen's events: its intro done; a file opened from the list changes nothing here. */
fun BackupSendingViewModel.onEvent(event: ShareSendingUiEvent) = when (event) {
    ShareSendingUiEvent.IntroDismissed -> onUiEvent(SenderUiEvent.IntroDismissed)
    is ShareSendingUiEvent.ItemSelected -> Unit
}
