package app.activation.dialog

/**
 * What the activation code dialog shows: the sender's code, or the receiver's entry and its outcome.
 */
enum class ActivationState {
    SENDER,
    SUCCESS,
    IDLE,
    EXPIRED,
    ALREADY_USED,
    FAILED
}
