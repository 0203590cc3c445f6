/*
 * Holds a capability's expected total and a shared, thread-safe counter starting at zero.
 */
package transfer2

import app.capability.Capability
import java.util.concurrent.atomic.AtomicLong

data class RemoteFilesState(
    val capability: Capability,
    val total: Long,
    val current: AtomicLong = AtomicLong(0)
)
