package app.state

/** The outcome of asking the backend for a connection: created, or failed. */
sealed interface ActivationResult : ActivationEvent {
    data object Created : ActivationResult
    data object Error : ActivationResult
}
