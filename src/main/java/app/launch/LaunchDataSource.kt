package app.launch

import app.account.DataState
import kotlinx.coroutines.flow.Flow

/** Loads the launch data: loading first, then the data or an error. */
fun interface LaunchDataSource {
    fun load(): Flow<DataState<LaunchData>>
}
