/*
 * Closed set of messages the receiver side dispatches, covering lifecycle signals, progress
 * updates, received capabilities and permission requests; being sealed, a when over it needs no
 * else branch.
 */
package app.context

import capability.Capability

sealed interface ReceiverMessage {
    data class UpdateTimeAndBytes(val transferredData: Long, val time: String): ReceiverMessage
    /**
     * Items are untyped, so consumers must cast each one.
     */
    data class KDTArrayInfo(val data: List<Any>): ReceiverMessage
    object Start: ReceiverMessage
    object Complete: ReceiverMessage
    object Retry: ReceiverMessage
    data class CapabilityReceived(val capability: Capability): ReceiverMessage
    object Cancel: ReceiverMessage
    object Init: ReceiverMessage
    data class SendPermissionInfo(val requestCapabilities: List<Capability>): ReceiverMessage
}
