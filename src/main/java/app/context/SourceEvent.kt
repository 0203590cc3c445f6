package app.context

import com.zalrozo.migration.internal.data.model.DeviceInformation

/** What the sender learns of the peer outside the transfer's own events. */
sealed class SourceEvent {
    /** A peer asked to connect and sent its device information. */
    data class AccountNone(val deviceInformation: DeviceInformation) : SourceEvent()
}
