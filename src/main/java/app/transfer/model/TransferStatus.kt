package app.transfer.model

/**
 * Where one transferred item stands: waiting, moving, done, or given up.
 */
enum class TransferStatus {
    QUEUED,
    TRANSFERRING,
    TRANSFERRED,
    FAILED,
}
