package timeestimation

import kotlinx.coroutines.flow.Flow

/** What a clone's time estimate depends on: the platform, the new phone's OS version and the link. */
data class TimeEstimationRequest(
    val platform: String,
    val osVersion: String,
    val connectionType: String,
)

/** The old phone's sending time for a clone, where the new phone sent no estimate. */
interface TimeEstimationRepository {
    /** The picked categories' sending time, formatted, each time a new estimate arrives. */
    fun estimate(request: TimeEstimationRequest): Flow<String>
}
