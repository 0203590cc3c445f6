package transfer

import app.backup4.ApplicationTransferer
import app.model3.Application
import app.storage3.KeyValueStore2
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.zalrozo.migration.internal.models.ApplicationModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * TransferRepository kept in the key-value store as the JSON list of the received apps' models.
 */
class TransferredApplicationStore(
    private val storage: KeyValueStore2,
    moshi: Moshi,
) : TransferRepository, ApplicationTransferer {
    private val adapter = moshi.adapter<List<ApplicationModel>>(
        Types.newParameterizedType(List::class.java, ApplicationModel::class.java)
    )
    private val applications = MutableStateFlow(read())

    private fun read(): List<ApplicationModel> =
        storage.loadOrNull(KEY, String::class.java)?.let { adapter.fromJson(it) } ?: emptyList()

    override fun observeTransferredApplications(): Flow<List<ApplicationModel>> = applications

    /** Adds the apps to those kept (an app received again replaces its earlier record). */
    override suspend fun transfer(apps: List<Application>): List<String> {
        val received = apps.map {
            ApplicationModel(it.label, it.packageName, it.versionName, it.versionCode, it.apkPaths.firstOrNull(),
                it.apkPaths.associateWith { path -> java.io.File(path).length() }, it.size)
        }
        val kept = applications.value.filter { old -> received.none { it.packageName == old.packageName } } + received
        storage.save(KEY, adapter.toJson(kept))
        applications.value = kept
        return received.map { it.packageName }
    }

    override suspend fun clearAll() {
        storage.remove(KEY)
        applications.value = emptyList()
    }

    companion object {
        const val KEY = "transferred_applications"
    }
}
