/*
 * Immutable record of one file in a transfer, holding its identity, metadata, selection flag,
 * progress and transfer state.
 */
package app.transfer.model

import android.graphics.Bitmap
import app.capability.Capability
import app.core2.ContentType

/**
 * Defaults describe a new unselected entry: queued and paused, with zero progress, and timestamped
 * with the current time at each construction.
 */
data class FileInfo(
    val id: Int = 0,
    val name: String,
    val path: String,
    val size: Long,
    val album: String = "",
    val duration: String = "",
    val contentType: ContentType = ContentType.FILES,
    val transferredTime: Long = System.currentTimeMillis(),
    val capability: Capability,
    val isFileSupportedByOS: Boolean = true,
    val stateType: TransferState = TransferState.Paused(TransferStatus.QUEUED),
    val isSelected: Boolean = false,
    val progress: Float = 0F,
    val icon: Bitmap? = null,
    val hash: String? = null,
    val lastModifiedDate: Long? = null,
)
