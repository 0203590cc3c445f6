package transfer

/**
 * Why capability data is sent to the receiver; RECONNECTION resends it after the link was restored.
 */
enum class BackupMode {
    RECONNECTION
}
