package app.transfer

import kotlinx.coroutines.flow.Flow
import transfer.data.ApplicationEntity

/** The applications a clone transferred that wait to be installed. */
fun interface TransferRepository {
    fun getPendingApplications(): Flow<List<ApplicationEntity>>
}
