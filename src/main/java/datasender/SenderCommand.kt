package datasender

import app.capability.Capability
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.migration.internal.data.model.CapabilityInfo

/** What the old phone's dashboard tells the new phone before a clone starts. */
sealed interface SenderCommand {
    /** Asks the new phone for what it needs to size the transfer (its free space, the time estimate). */
    data object RequestInfo : SenderCommand

    /** How apps will be sent: as a list of names or with their packages. */
    data class ApkMode(val mode: APKTransferMode) : SenderCommand

    /** Asks the new phone to grant the permissions these categories need; it answers with those it can't write. */
    data class StartTransfer(val capabilities: List<Capability>) : SenderCommand

    /** The categories that will come, with their counts and sizes: the new phone gets ready for them. */
    data class CapabilityList(val capabilities: List<CapabilityInfo>) : SenderCommand

    /** Ends the link to the new phone. */
    data object Disconnect : SenderCommand
}
