package transfer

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
) : TransferRepository {
    private val adapter = moshi.adapter<List<ApplicationModel>>(
        Types.newParameterizedType(List::class.java, ApplicationModel::class.java)
    )
    private val applications = MutableStateFlow(read())

    private fun read(): List<ApplicationModel> =
        storage.loadOrNull(KEY, String::class.java)?.let { adapter.fromJson(it) } ?: emptyList()

    override fun observeTransferredApplications(): Flow<List<ApplicationModel>> = applications

    override suspend fun clearAll() {
        storage.remove(KEY)
        applications.value = emptyList()
    }

    companion object {
        const val KEY = "transferred_applications"
    }
}
