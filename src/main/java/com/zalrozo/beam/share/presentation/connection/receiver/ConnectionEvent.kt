/*
 * Connection progress updates, from searching through established, failed or lost; only
 * DeviceFound carries data, a device name.
 */
package com.zalrozo.beam.share.presentation.connection.receiver

sealed interface ConnectionEvent {
    object ConnectionLost : ConnectionEvent
    class DeviceFound(val deviceName: String) : ConnectionEvent

    object Connecting : ConnectionEvent
    object Searching : ConnectionEvent
    object ConnectionFailed : ConnectionEvent

    object ConnectionEstablished: ConnectionEvent
}
