/*
 * Pairs a contact with the optional raw bytes of its photo for backup files, with equality and
 * hashing based on the content of those bytes.
 */
package com.brabedor.module.contactcleanupcore.features.backupandrestore.model

import androidx.annotation.Keep
import com.brabedor.module.contactcleanupcore.models.Contact

@Keep
data class BackupContact(
    val contact: Contact,
    val imageBByteArray: ByteArray? = null,
) {
    // Compares the image bytes by content instead of by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BackupContact

        if (contact != other.contact) return false
        // Two instances are equal only when both images are null or both hold the same bytes in
        // the same order.
        if (imageBByteArray != null) {
            if (other.imageBByteArray == null) return false
            if (!imageBByteArray.contentEquals(other.imageBByteArray)) return false
        } else if (other.imageBByteArray != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = contact.hashCode()
        // The content hash keeps hashCode consistent with equals, and a null image adds 0.
        result = 31 * result + (imageBByteArray?.contentHashCode() ?: 0)
        return result
    }
}
