package com.zalrozo.migration.model

/**
 * How a share reaches the peer: over the local link, or through the remote relay with the
 * connection data of type [T] that the relay needs.
 */
sealed interface TransferMode {

    data object LocalTransfer : TransferMode

    data class Remote<T>(val data: T) : TransferMode
}
