package transfer

/**
 * Whether a transfer starts fresh or resumes after the link was lost.
 */
enum class TransferTypeMode {
    INITIAL,
    RECONNECTION,
}
