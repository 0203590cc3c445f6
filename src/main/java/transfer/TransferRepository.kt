package transfer

import com.zalrozo.migration.internal.models.ApplicationModel
import kotlinx.coroutines.flow.Flow

/**
 * The apps a clone transfer brought to this phone (label, package and received APK), kept until
 * the pending tasks are done or cleared.
 */
interface TransferRepository {
    fun observeTransferredApplications(): Flow<List<ApplicationModel>>

    suspend fun clearAll()
}
