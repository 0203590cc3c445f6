package fullscreenad

import adevent.AdConfigurationEvent
import kotlinx.coroutines.flow.Flow

/**
 * What a feature activity reads from its full-screen ad manager besides showing ads: the states of
 * the module's full-screen ad for its screens, and the reset when the activity goes away.
 */
interface FullScreenAdHelper {
    fun fullScreenAdState(): Flow<AdConfigurationEvent>

    fun reset()
}
