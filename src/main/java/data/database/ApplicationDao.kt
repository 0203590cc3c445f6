package data.database

import kotlinx.coroutines.flow.Flow
import transfer.data.ApplicationEntity

/** The received applications waiting to be installed (table Application). */
interface ApplicationDao {
    suspend fun insert(application: List<ApplicationEntity>)

    suspend fun deleteAll()

    fun observeAll(): Flow<List<ApplicationEntity>>
}
