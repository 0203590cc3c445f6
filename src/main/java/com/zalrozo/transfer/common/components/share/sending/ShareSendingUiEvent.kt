package com.zalrozo.transfer.common.components.share.sending

import app.transfer.model.FileInfo

/** What the sending screen reports to its view model. */
sealed interface ShareSendingUiEvent {
    /** The screen's intro showcase was finished or skipped. */
    data object IntroDismissed : ShareSendingUiEvent

    /** The file [item] of the transfer was opened. */
    data class ItemSelected(val item: FileInfo) : ShareSendingUiEvent
}
