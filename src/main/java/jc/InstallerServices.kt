package jc

import android.app.NotificationManager
import platform.SystemServices

/** The notification manager the installer posts its progress through. */
val notificationManager: NotificationManager get() = SystemServices.notificationManager()

/**
 * How many blocks of [blockSize] bytes make one of the hundred progress steps of this many bytes;
 * at least one, so a small file reports after each block.
 */
fun Long.toBlocksOf(blockSize: Long): Long = ((this + blockSize - 1) / blockSize / 100).coerceAtLeast(1)
