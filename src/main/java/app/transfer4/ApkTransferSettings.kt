/*
 * Keeps the chosen application list and the APK transfer mode in a key-value store under two fixed
 * keys and reads them back, as a nullable list and a defaulted mode; clear removes both keys
 * together.
 */
package app.transfer4

import apktransfer.TransferSessionRepository
import com.aomta.data.migration.api.model.APKTransferMode
import app.storage3.KeyValueStore2
import app.storage3.KeyValueStore2.ValueType

class ApkTransferSettings(
    private val storage: KeyValueStore2
) : TransferSessionRepository {
    /**
     * May return null, which callers can tell apart from a saved empty list.
     */
    override fun getApps(): List<String>? =
        storage.loadAsOrNull(APPLICATIONS_KEY, ValueType.ListType(String::class.java))
    
    override fun setApps(apps: List<String>) {
        storage.saveAs(APPLICATIONS_KEY, apps, ValueType.ListType(String::class.java))
    }
    
    // Falls back to APK_MODE_SIZE when nothing has been stored yet.
    override var transferMode: APKTransferMode
        get() = storage.loadAsOrNull(
            APPLICATIONS_TRANSFER_MODE_KEY,
            ValueType.CustomType(APKTransferMode::class.java)
        ) ?: APKTransferMode.APK_MODE_SIZE
        set(value) {
            // Saved as a CustomType, so reads must use the same ValueType to get the value back.
            storage.saveAs(APPLICATIONS_TRANSFER_MODE_KEY, value, ValueType.CustomType(APKTransferMode::class.java))
        }
    
    override fun clear() {
        storage.removeKeys(APPLICATIONS_KEY, APPLICATIONS_TRANSFER_MODE_KEY)
    }
    
    companion object {
        private const val APPLICATIONS_KEY = "APPLICATIONS_KEY"
        private const val APPLICATIONS_TRANSFER_MODE_KEY = "APPLICATIONS_TRANSFER_MODE_KEY"
    }
}
