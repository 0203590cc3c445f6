/*
 * Parcelable screen arguments: the key for returning a result, plus existing device names.
 */
package com.zalrozo.backup.restore.ui.ui.add_device

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddDeviceNavArgs(
    val resultKey: String,
    val deviceNames: List<String>,
) : Parcelable
