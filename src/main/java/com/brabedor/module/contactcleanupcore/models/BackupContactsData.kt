/*
 * Pairs one backup's timestamp with the list of contacts it holds.
 */
package com.brabedor.module.contactcleanupcore.models

import androidx.annotation.Keep
import com.brabedor.module.contactcleanupcore.features.backupandrestore.model.BackupContact

@Keep
data class BackupContactsData(
	val timeStamp: Long,
	val backupContactList: List<BackupContact>,
)
