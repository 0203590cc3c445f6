/*
 * Closed set of outcomes a receiver connection can report; only DeviceNameReceived carries data,
 * every other case is a singleton object.
 */
package com.zalrozo.beam.clone.presentation.connection.receiver

sealed interface ConnectionStatus {
    data object WifiNotConnected : ConnectionStatus

    data object IpNotFound : ConnectionStatus

    class DeviceNameReceived(val deviceName: String) : ConnectionStatus

    data object ActivationCodeApiFailed : ConnectionStatus

    data object NetworkChanged : ConnectionStatus

    data object NetworkConnectionWarning : ConnectionStatus
}
